package com.selnebex.betterwaypoints.others;

/** NBT names; PAPER and BOOK are also the recipes' keys. */
public class NbtTag {
    /**
     * These names are stored in items, so renaming a value stops items made earlier from being
     * read.
     */
    public static final String PAPER = "waypoint_paper";
    public static final String BOOK = "waypoint_book";
    public static final String PAPER_WAYPOINT = "waypoint";
    public static final String BOOK_WAYPOINTS = "waypoints";
}
