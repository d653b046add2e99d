/*
 * A loot entry that holds other entries and draws from them on GetResult. Enabled entries marked
 * always are added first; then _count minus their number of weighted random picks are made among
 * enabled, non-always entries. A picked table is expanded by its own GetResult, a unique entry is
 * added at most once per call, and an ILootObjectCreator contributes a new instance.
 * Pre-evaluation hooks run on every content first and post-evaluation hooks on every result last.
 */
package com.bramelix.lootsystem;

import com.badlogic.gdx.math.MathUtils;
import com.bramelix.lootsystem.proxies.IBoolProxy;
import com.bramelix.lootsystem.proxies.IDoubleProxy;

import java.util.ArrayList;
import java.util.List;

public class LootTable extends LootObject {
    private List<LootObject> _contents = null;
    private List<LootObject> _uniquedrops = null;
    public boolean _forceMaxCount = true;
    /**
     * Draws per call, always-entries included.
     */
    public int _count;

    public LootTable(List<LootObject> contents, int count, double probability,
                     boolean unique,
                     boolean always,
                     boolean enabled) {
        super(probability, unique, always, enabled);
        _count = count;
        // Null becomes an empty list; a given list is kept by reference, not copied.
        _contents = contents != null ? contents : new ArrayList<LootObject>();
        _uniquedrops = new ArrayList<LootObject>();
    }

    public LootTable(List<LootObject> contents, int count, double probability) {
        this(contents, count, probability, false, false, true);
    }

    public LootTable() {
        // Empty table, one draw, weight 1, enabled.
        this(null, 1, 1);
    }

    /**
     * The table sets the entry's settings, replacing any it had, and becomes its owner via
     * _lootTable.
     */
    public void AddEntry(LootObject entry, double probability, boolean unique, boolean always, boolean enabled) {
        _contents.add(entry);
        entry.SetProbability(probability);
        entry.SetUnique(unique);
        entry.SetAlways(always);
        entry.SetEnabled(enabled);
        entry._lootTable = this;
    }

    public void AddEntry(LootObject entry, IDoubleProxy probability, IBoolProxy unique,
                         IBoolProxy always, IBoolProxy enabled) {
        _contents.add(entry);
        entry.SetProbabilityProxy(probability);
        entry.SetUniqueProxy(unique);
        entry.SetAlwaysProxy(always);
        entry.SetEnabledProxy(enabled);
        entry._lootTable = this;
    }

    public void AddEntry(LootObject entry, IDoubleProxy probability, boolean unique,
                         boolean always, boolean enabled) {
        _contents.add(entry);
        entry.SetProbabilityProxy(probability);
        entry.SetUnique(unique);
        entry.SetAlways(always);
        entry.SetEnabled(enabled);
        entry._lootTable = this;
    }


    public double GetTotalProbability() {
        double totalprobability = 0;
        for (LootObject lootObject : _contents) {
            totalprobability += lootObject.GetProbability();
        }
        return totalprobability;
    }

    public void AddEntry(LootObject entry, double probability) {
        AddEntry(entry, probability, false, false, true);
    }

    public void AddEntry(LootObject entry) {
        // Weight 0 is never chosen by the weighted draw.
        AddEntry(entry, 0);
    }

    public void RemoveEntry(LootObject entry) {
        _contents.remove(entry);
        entry._lootTable = null;
    }

    public void RemoveEntry(int index) {
        LootObject entry = _contents.remove(index);
        entry._lootTable = null;
    }

    public Iterable<LootObject> GetContents() {
        return _contents;
    }

    private void AddToResult(List<LootObject> rv, LootObject o, Object data) {
        // A unique entry already dropped in this call is skipped; otherwise it is recorded before
        // any expansion.
        if (!(o.GetUnique() && _uniquedrops.contains(o))) {
            if (o.GetUnique())
                _uniquedrops.add(o);

            if (!(o instanceof LootObjectNullValue)) {
                if (o instanceof LootTable) {
                    // Nested tables add their own results instead of themselves and get no OnHit.
                    rv.addAll(((LootTable) o).GetResult(data));
                } else {
                    // The created instance goes into the result, but OnHit is fired on the
                    // original entry.
                    LootObject adder = o;
                    if (o instanceof ILootObjectCreator)
                        adder = ((ILootObjectCreator) o).CreateInstance();
                    rv.add(adder);
                    o.OnHit();
                }
            } else {
                o.OnHit();
            }
        }
    }

    public List<LootObject> GetResult() {
        return GetResult(null);
    }

    public List<LootObject> GetResult(Object data) {
        List<LootObject> rv = new ArrayList<LootObject>();
        // Reset per call, so uniqueness holds within one evaluation only.
        _uniquedrops = new ArrayList<LootObject>();

        for (LootObject o : _contents) {
            o.OnPreResultEvaluation(data);
        }

        for (LootObject o : _contents) {
            if (o.GetAlways() && o.GetEnabled()) {
                AddToResult(rv, o, data);
            }
        }
        int alwayscnt = 0;
        for (LootObject o : _contents) {
            if (o.GetAlways() && o.GetEnabled()) {
                alwayscnt++;
            }
        }
        // For example, _count 3 with one enabled always entry leaves 2 random picks; zero or
        // negative means none.
        int realdropcnt = _count - alwayscnt;
        if (realdropcnt > 0) {
            for (int dropcount = 0; dropcount < realdropcnt; ++dropcount) {
                // Rebuilt for every pick, so proxy values are read afresh each time.
                List<LootObject> dropables = new ArrayList<LootObject>();
                for (LootObject o : _contents) {
                    if (o.GetEnabled() && !o.GetAlways())
                        dropables.add(o);
                }


                LootObject target = null;
                double max = 0;
                for (LootObject o : dropables) {
                    max += o.GetProbability();
                }


                // weighted pick: walk the running sum until it passes the random hit value
                double hitvalue = MathUtils.random.nextDouble() * max;
                // Weights 1 and 3 give max 4; a hit of 2.5 is not below 1 but is below 4, picking
                // the second. All-zero weights give no target and the pick adds nothing.
                double runningvalue = 0;
                for (LootObject o : dropables) {
                    runningvalue += o.GetProbability();
                    if (hitvalue < runningvalue) {
                        target = o;
                        break;
                    }
                }
                if (target != null) {
                    AddToResult(rv, target, data);
                }
            }
        }

        // Post hooks run on the returned items, which may be nested results or created instances
        // rather than contents.
        for (LootObject o : rv) {
            o.OnPostResultEvaluation(data);
        }

        return rv;
    }

    public void ClearContents() {
        // Entries dropped this way keep their _lootTable reference, unlike RemoveEntry.
        _contents = new ArrayList<LootObject>();
    }

    public String toString(int indentationlevel) {
        return "";
    }

    @Override
    public Object CreateObject() {
        return null;
    }

    public LootObject GetFirstResult() {
        return GetFirstResult(null);
    }

    public LootObject GetFirstResult(Object data) {
        List<LootObject> result = GetResult(data);
        // Null when the evaluation produced nothing.
        return result.size() != 0 ? result.get(0) : null;
    }
}
