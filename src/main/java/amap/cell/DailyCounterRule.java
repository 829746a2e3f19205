/*
 * Keeps a per-day count in PrefStore under prefKey and judges a Rule by it. recordCount adds to
 * today's count, isSatisfied stays true until that count reaches requiredCount, and getLimit
 * reports dailyCount or the fallback defaultLimit, raised to the parent's limit if that is larger.
 * When ConfigState.getState returns 1, all three step aside: nothing is recorded, the rule is
 * satisfied and defaultLimit is used.
 */
package amap.cell;

import android.content.Context;
import android.text.TextUtils;

public final class DailyCounterRule extends Rule {
    public Context context;
    public boolean enabled;
    public int dailyCount;
    public int requiredCount;
    public String prefKey = "iKey";
    public int defaultLimit = 0;

    public DailyCounterRule(Context context, boolean enabled, int dailyCount, int requiredCount, String prefKey) {
        init(context, enabled, dailyCount, requiredCount, prefKey, 0);
    }

    public DailyCounterRule(Context context, boolean enabled, int dailyCount, int requiredCount, String prefKey, int defaultLimit) {
        init(context, enabled, dailyCount, requiredCount, prefKey, defaultLimit);
    }

    public final void init(Context context, boolean enabled, int dailyCount, int requiredCount, String prefKey, int defaultLimit) {
        this.context = context;
        this.enabled = enabled;
        this.dailyCount = dailyCount;
        this.requiredCount = requiredCount;
        this.prefKey = prefKey;
        this.defaultLimit = defaultLimit;
    }

    // Stored as "yyyyMMdd|count"; counts from earlier days are discarded.
    @Override // amap.cell.Rule
    public final void recordCount(int count) {
        // In state 1 nothing is written, so counts made then never affect later checks.
        if (ConfigState.getState(this.context) == 1) {
            return;
        }
        String today = ByteEncoder.formatDate(System.currentTimeMillis(), "yyyyMMdd");
        String stored = PrefStore.getString(this.context, this.prefKey);
        if (!TextUtils.isEmpty(stored)) {
            String[] parts = stored.split("\\|");
            // A record without a '|' is deleted, and the save below then writes a fresh record
            // holding just count; a non-numeric stored count makes parseInt throw
            // NumberFormatException out of this method.
            if (parts == null || parts.length < 2) {
                PrefStore.remove(this.context, this.prefKey);
            } else if (today.equals(parts[0])) {
                // Same day adds to the stored count. An earlier day's record restarts at count.
                count += Integer.parseInt(parts[1]);
            }
        }
        // Example: stored today|3 with count 2 saves today|5, while a record from yesterday with
        // count 2 saves today|2.
        PrefStore.save(this.context, this.prefKey, today + "|" + count);
    }

    @Override // amap.cell.Rule
    public final boolean isSatisfied() {
        if (ConfigState.getState(this.context) == 1) {
            return true;
        }
        // dailyCount never takes part here; only requiredCount does.
        if (!this.enabled) {
            return false;
        }
        String stored = PrefStore.getString(this.context, this.prefKey);
        // No record yet means nothing was counted today, so the rule holds.
        if (TextUtils.isEmpty(stored)) {
            return true;
        }
        String[] parts = stored.split("\\|");
        if (parts != null && parts.length >= 2) {
            // Example with requiredCount 5: today|4 gives true, today|5 gives false, and a record
            // from any other day gives true because a new day starts over.
            return !ByteEncoder.formatDate(System.currentTimeMillis(), "yyyyMMdd").equals(parts[0]) || Integer.parseInt(parts[1]) < this.requiredCount;
        }
        PrefStore.remove(this.context, this.prefKey);
        return true;
    }

    @Override // amap.cell.Rule
    public final int getLimit() {
        int limit;
        // A dailyCount of 0 or less falls back to defaultLimit, and a defaultLimit of 0 or less
        // means no limit, so dailyCount 0 with defaultLimit 0 gives Integer.MAX_VALUE.
        if (ConfigState.getState(this.context) == 1 || this.dailyCount <= 0) {
            limit = this.defaultLimit;
            if (limit <= 0 || limit >= Integer.MAX_VALUE) {
                limit = Integer.MAX_VALUE;
            }
        } else {
            limit = this.dailyCount;
        }
        // A parent can only raise the limit: an own limit of 10 and a parent limit of 50 give 50.
        if (this.parent != null) {
            return Math.max(limit, this.parent.getLimit());
        }
        return limit;
    }
}
