package icepick;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/** Stand-in for Icepick's Injector: base class and Bundle helper of the committed *$$Icepick classes. */
public class Injector {

    public static class Object<T> {
        public void restore(T target, Bundle state) {
        }

        public void save(T target, Bundle state) {
        }
    }

    /** Reads and writes Bundle entries under keyPrefix + field name. */
    public static class Helper {
        private final String prefix;

        public Helper(String keyPrefix) {
            prefix = keyPrefix;
        }

        public boolean getBoolean(Bundle state, String key) {
            return state.getBoolean(prefix + key);
        }

        public void putBoolean(Bundle state, String key, boolean x) {
            state.putBoolean(prefix + key, x);
        }

        public boolean[] getBooleanArray(Bundle state, String key) {
            return state.getBooleanArray(prefix + key);
        }

        public void putBooleanArray(Bundle state, String key, boolean[] x) {
            state.putBooleanArray(prefix + key, x);
        }

        public Double getBoxedDouble(Bundle state, String key) {
            return (Double) state.getSerializable(prefix + key);
        }

        public void putBoxedDouble(Bundle state, String key, Double x) {
            state.putSerializable(prefix + key, x);
        }

        public Long getBoxedLong(Bundle state, String key) {
            return (Long) state.getSerializable(prefix + key);
        }

        public void putBoxedLong(Bundle state, String key, Long x) {
            state.putSerializable(prefix + key, x);
        }

        public double getDouble(Bundle state, String key) {
            return state.getDouble(prefix + key);
        }

        public void putDouble(Bundle state, String key, double x) {
            state.putDouble(prefix + key, x);
        }

        public int getInt(Bundle state, String key) {
            return state.getInt(prefix + key);
        }

        public void putInt(Bundle state, String key, int x) {
            state.putInt(prefix + key, x);
        }

        public long getLong(Bundle state, String key) {
            return state.getLong(prefix + key);
        }

        public void putLong(Bundle state, String key, long x) {
            state.putLong(prefix + key, x);
        }

        public <P extends Parcelable> P getParcelable(Bundle state, String key) {
            return state.getParcelable(prefix + key);
        }

        public void putParcelable(Bundle state, String key, Parcelable x) {
            state.putParcelable(prefix + key, x);
        }

        @SuppressWarnings("unchecked")
        public <S extends Serializable> S getSerializable(Bundle state, String key) {
            return (S) state.getSerializable(prefix + key);
        }

        public void putSerializable(Bundle state, String key, Serializable x) {
            state.putSerializable(prefix + key, x);
        }

        public String getString(Bundle state, String key) {
            return state.getString(prefix + key);
        }

        public void putString(Bundle state, String key, String x) {
            state.putString(prefix + key, x);
        }

        public String[] getStringArray(Bundle state, String key) {
            return state.getStringArray(prefix + key);
        }

        public void putStringArray(Bundle state, String key, String[] x) {
            state.putStringArray(prefix + key, x);
        }

        public ArrayList<String> getStringArrayList(Bundle state, String key) {
            return state.getStringArrayList(prefix + key);
        }

        public void putStringArrayList(Bundle state, String key, ArrayList<String> x) {
            state.putStringArrayList(prefix + key, x);
        }
    }
}
