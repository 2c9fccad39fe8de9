package com.tonicartos.superslim;

/** Stand-in for SuperSLiM's linear section: its id. */
public class LinearSLM {
    public static final int ID = 1;
}
