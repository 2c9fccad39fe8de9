/*
 * Hands out avatar URLs from a shared static pool, assigning them round-robin to list positions
 * and remembering each assignment per instance, so a position keeps its avatar.
 */
package com.melroro.android.util;

import android.util.SparseArray;

import java.util.ArrayList;

public class AvatarManager {

    private static final ArrayList<String> avatarPool = new ArrayList<>();
    public static void init(ArrayList<String> defaultAvatarUrls) {
        avatarPool.clear();
        avatarPool.addAll(defaultAvatarUrls);
    }

    private final SparseArray<String> avatarMap = new SparseArray<>();
    private int finalMappedPosition = 0;

    /**
     * Example with a pool of three: positions 10, 4, 7 and 2, requested in that order, get entries
     * 0, 1, 2 and then 0 again; with an empty pool the empty string is returned and nothing is
     * cached.
     */
    public String getAvatarUrl(int position) {
        String s = avatarMap.get(position);
        if (s == null) {
            if (finalMappedPosition >= avatarPool.size()) {
                finalMappedPosition = 0;
            }
            if (finalMappedPosition < avatarPool.size()) {
                s = avatarPool.get(finalMappedPosition);
                avatarMap.put(position, s);
                finalMappedPosition++;
            } else {
                s = "";
            }
        }
        return s;
    }

}
