/*
 * Lists server versions in ascending order, each with a weight, and compares two versions by
 * weight alone.
 */
package com.selnebex.betterwaypoints.enums;

public enum ServerVersion {
    /**
     * Weights rise by one per constant, so v1_12.isOlderThan(v1_13) compares 5 < 6 and returns
     * true.
     */
    v1_7(0),v1_8(1),v1_9(2),v1_10(3),v1_11(4),v1_12(5),v1_13(6),v1_14(7),v1_15(8),v1_16(9),v1_17(10),v1_18(11), v1_19(12), v2_0(13);

    int weight=0;

    ServerVersion(int weight) {
        this.weight=weight;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isOlderEqualThan(ServerVersion version) {
        return getWeight()<=version.getWeight();
    }

    public boolean isOlderThan(ServerVersion version) {
        return getWeight()<version.getWeight();
    }

    public boolean isNewerEqualThan(ServerVersion version) {
        return getWeight()>=version.getWeight();
    }

    public boolean isNewerThan(ServerVersion version) {
        return getWeight()>version.getWeight();
    }

    public boolean isEqualThan(ServerVersion version) { return getWeight() == version.getWeight(); }
}
