// Stand-in for Vault's economy API, written for BetterWaypoints; not the real Vault.
package net.milkbowl.vault.economy;

public class EconomyResponse {
    public enum ResponseType { SUCCESS, FAILURE }

    private final ResponseType type;

    /**
     * Only the type is kept; Vault also keeps amount, balance and errorMessage.
     */
    public EconomyResponse(double amount, double balance, ResponseType type, String errorMessage) {
        this.type = type;
    }

    public boolean transactionSuccess() {
        return type == ResponseType.SUCCESS;
    }
}
