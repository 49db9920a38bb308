/*
 * Applies a set of UpdateStrategy rules to a caller's list of StrategyT entries, keeping only some
 * strategies, renaming them or removing them according to the rules that fit a given scope. Each
 * public lookup method walks the whole rule set. It skips or logs the rules whose scope does not
 * fit its arguments, collects the strategies named by in-scope ENABLED rules, and hands every
 * other in-scope rule to renameRemoveStrategy, which edits the list at once. After the walk, if
 * any rule in the set is ENABLED, the list is replaced by the collected strategies. The list
 * passed in is changed in place and that same object is returned.
 */
package com.aldavio.fixatdl.utils;

import com.indigo.utils.Log;
import com.aldavio.fixatdl.beans.UpdateStrategy;
import com.aldavio.fixatdl.aldavioSchema.AssetTypeT;
import com.aldavio.fixatdl.aldavioSchema.BrokerT;
import com.aldavio.fixatdl.aldavioSchema.NonReplaceableStrategiesT;
import com.aldavio.fixatdl.aldavioSchema.NonReplaceableStrategyT;
import com.aldavio.fixatdl.aldavioSchema.RegionT;
import com.aldavio.fixatdl.aldavioSchema.StrategyT;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class UpdateStrategiesLookup {

    /**
     * Stays an empty set when the constructor gets null, so every lookup then leaves its list
     * unchanged; a non-null set is kept by reference, not copied.
     */
    private Set<UpdateStrategy> updateStrategySet = Collections.emptySet();

    public UpdateStrategiesLookup(Set<UpdateStrategy> updateStrategySet) {
        if (updateStrategySet != null) {
            this.updateStrategySet = updateStrategySet;
        }
    }

    /**
     * Applies rules that have no broker or a broker equal to brokerT's name; a rule naming a
     * different broker is logged as a format error instead of being silently skipped. With a null
     * brokerT no rule is applied, but the final ENABLED check still runs.
     */
    public List<StrategyT> lookupByBroker(BrokerT brokerT, List<StrategyT> strategyList) {
        List<StrategyT> enableStrategyList = new ArrayList<StrategyT>();
        for (UpdateStrategy updateStrategy : updateStrategySet) {
            UpdateStrategy.OperationOnStrategy operationOnStrategy = updateStrategy.getOperationOnStrategy();
            if (brokerT != null) {
                if (updateStrategy.getBroker() != null && !brokerT.getName().equals(updateStrategy.getBroker())) {
                    logUpdateStrategyError(updateStrategy);
                } else {
                    // Matching is by exact uiRep against the rule's strategy name, on the list as
                    // it stands now, so a rename made by an earlier rule in the set's iteration
                    // order decides whether this rule still finds its strategy.
                    if (operationOnStrategy.equals(UpdateStrategy.OperationOnStrategy.ENABLED)) {
                        for (StrategyT strategyT : strategyList) {
                            if (strategyT.getUiRep().equals(updateStrategy.getStrategy())) {
                                enableStrategyList.add(strategyT);
                            }
                        }
                    } else if (!operationOnStrategy.equals(UpdateStrategy.OperationOnStrategy.ENABLED)) {
                        // Every non-ENABLED operation goes here; the rule's newStrategy decides
                        // between a rename and a removal.
                        renameRemoveStrategy(strategyList, updateStrategy);
                    }
                }
            }
        }
        //enableStrategies have been provided: keep only the enabled ones
        if (containsEnableStrategyOperation(updateStrategySet)) {
            strategyList.clear();
            if (!enableStrategyList.isEmpty()) {
                strategyList.addAll(enableStrategyList);
            }
        }
        return strategyList;
    }

    /**
     * Applies rules that carry no asset type and either no region or a region equal to regionT's
     * id; a region mismatch is skipped quietly, while any rule with an asset type is logged as a
     * format error. A null regionT applies nothing but still reaches the final ENABLED check.
     */
    public List<StrategyT> lookupByRegion(RegionT regionT, List<StrategyT> strategyList) {
        List<StrategyT> enableStrategyList = new ArrayList<StrategyT>();
        for (UpdateStrategy updateStrategy : updateStrategySet) {
            UpdateStrategy.OperationOnStrategy operationOnStrategy = updateStrategy.getOperationOnStrategy();
            if (regionT != null) {
                if (updateStrategy.getAssetType() == null) {
                    if (updateStrategy.getRegion() != null && !regionT.getId().equals(updateStrategy.getRegion())) {
                        continue;
                    }
                    if (operationOnStrategy.equals(UpdateStrategy.OperationOnStrategy.ENABLED)) {
                        for (StrategyT strategyT : strategyList) {
                            if (strategyT.getUiRep().equals(updateStrategy.getStrategy())) {
                                enableStrategyList.add(strategyT);
                            }
                        }
                    } else if (!operationOnStrategy.equals(UpdateStrategy.OperationOnStrategy.ENABLED)) {
                        renameRemoveStrategy(strategyList, updateStrategy);
                    }
                } else {
                    logUpdateStrategyError(updateStrategy);
                }
            }
        }

        //enableStrategies have been provided: keep only the enabled ones
        if (containsEnableStrategyOperation(updateStrategySet)) {
            strategyList.clear();
            if (!enableStrategyList.isEmpty()) {
                strategyList.addAll(enableStrategyList);
            }
        }
        return strategyList;
    }

    /**
     * Mirrors lookupByRegion with the roles swapped: rules must carry no region, an asset type
     * mismatch is skipped, and a rule with a region is logged.
     */
    public List<StrategyT> lookupByAssetType(AssetTypeT assetTypeT, List<StrategyT> strategyList) {
        List<StrategyT> enableStrategyList = new ArrayList<StrategyT>();
        for (UpdateStrategy updateStrategy : updateStrategySet) {
            UpdateStrategy.OperationOnStrategy operationOnStrategy = updateStrategy.getOperationOnStrategy();
            if (assetTypeT != null) {
                if (updateStrategy.getRegion() == null) {
                    if (updateStrategy.getAssetType() != null && !assetTypeT.getId().equals(updateStrategy.getAssetType())) {
                        continue;
                    }
                    if (operationOnStrategy.equals(UpdateStrategy.OperationOnStrategy.ENABLED)) {
                        for (StrategyT strategyT : strategyList) {
                            if (strategyT.getUiRep().equals(updateStrategy.getStrategy())) {
                                enableStrategyList.add(strategyT);
                            }
                        }
                    } else if (!operationOnStrategy.equals(UpdateStrategy.OperationOnStrategy.ENABLED)) {
                        renameRemoveStrategy(strategyList, updateStrategy);
                    }
                } else {
                    logUpdateStrategyError(updateStrategy);
                }
            }
        }
        //enableStrategies have been provided: keep only the enabled ones
        if (containsEnableStrategyOperation(updateStrategySet)) {
            strategyList.clear();
            if (!enableStrategyList.isEmpty()) {
                strategyList.addAll(enableStrategyList);
            }
        }
        return strategyList;
    }

    /**
     * Applies rules only when both arguments are non-null: rules whose region and asset type both
     * equal the given ids, and unscoped rules with neither set. A rule with only one of the two
     * set is logged, while a fully scoped rule with a different region or asset type is skipped
     * without logging.
     */
    public List<StrategyT> lookupByRegionAndAssetType(RegionT regionT, AssetTypeT assetTypeT, List<StrategyT> strategyList) {
        List<StrategyT> enableStrategyList = new ArrayList<StrategyT>();
        for (UpdateStrategy updateStrategy : updateStrategySet) {
            UpdateStrategy.OperationOnStrategy operationOnStrategy = updateStrategy.getOperationOnStrategy();
            if (regionT != null && assetTypeT != null) {
                if (updateStrategy.getRegion() != null && updateStrategy.getAssetType() != null) {
                    if (regionT.getId().equals(updateStrategy.getRegion()) && assetTypeT.getId().equals(updateStrategy.getAssetType())) {
                        if (operationOnStrategy.equals(UpdateStrategy.OperationOnStrategy.ENABLED)) {
                            for (StrategyT strategyT : strategyList) {
                                if (strategyT.getUiRep().equals(updateStrategy.getStrategy())) {
                                    enableStrategyList.add(strategyT);
                                }
                            }
                        } else if (!operationOnStrategy.equals(UpdateStrategy.OperationOnStrategy.ENABLED)) {
                            renameRemoveStrategy(strategyList, updateStrategy);
                        }
                    }
                } else if (updateStrategy.getRegion() == null && updateStrategy.getAssetType() == null) {
                    if (operationOnStrategy.equals(UpdateStrategy.OperationOnStrategy.ENABLED)) {
                        for (StrategyT strategyT : strategyList) {
                            if (strategyT.getUiRep().equals(updateStrategy.getStrategy())) {
                                enableStrategyList.add(strategyT);
                            }
                        }
                    } else if (!operationOnStrategy.equals(UpdateStrategy.OperationOnStrategy.ENABLED)) {
                        renameRemoveStrategy(strategyList, updateStrategy);
                    }
                } else {
                    logUpdateStrategyError(updateStrategy);
                }
            }
        }
        //enableStrategies have been provided: keep only the enabled ones
        if (containsEnableStrategyOperation(updateStrategySet)) {
            strategyList.clear();
            if (!enableStrategyList.isEmpty()) {
                strategyList.addAll(enableStrategyList);
            }
        }
        return strategyList;
    }

    /**
     * Applies only rules with neither region nor asset type and ignores any broker they carry;
     * every scoped rule is logged as a format error.
     */
    public List<StrategyT> lookupByStrategy(List<StrategyT> strategyList) {
        List<StrategyT> enableStrategyList = new ArrayList<StrategyT>();
        for (UpdateStrategy updateStrategy : updateStrategySet) {
            UpdateStrategy.OperationOnStrategy operationOnStrategy = updateStrategy.getOperationOnStrategy();
            if (updateStrategy.getRegion() == null && updateStrategy.getAssetType() == null) {
                if (operationOnStrategy.equals(UpdateStrategy.OperationOnStrategy.ENABLED)) {
                    for (StrategyT strategyT : strategyList) {
                        if (strategyT.getUiRep().equals(updateStrategy.getStrategy())) {
                            enableStrategyList.add(strategyT);
                        }
                    }
                } else if (!operationOnStrategy.equals(UpdateStrategy.OperationOnStrategy.ENABLED)) {
                    renameRemoveStrategy(strategyList, updateStrategy);
                }
            } else {
                logUpdateStrategyError(updateStrategy);
            }
        }
        //enableStrategies have been provided: keep only the enabled ones
        if (containsEnableStrategyOperation(updateStrategySet)) {
            strategyList.clear();
            if (!enableStrategyList.isEmpty()) {
                strategyList.addAll(enableStrategyList);
            }
        }
        return strategyList;
    }

    /**
     * Renames or removes the strategy whose uiRep equals the rule's strategy name; when several
     * entries match, the last one in the list is the one changed.
     */
    private void renameRemoveStrategy(List<StrategyT> strategyList, UpdateStrategy updateStrategy) {
        StrategyT currentStrategyT = null;
        String currentStrategyValue = updateStrategy.getStrategy();
        String renameStrategyValue = updateStrategy.getNewStrategy();
        if (currentStrategyValue != null) {
            for (StrategyT strategyT : strategyList) {
                if (strategyT.getUiRep().equals(currentStrategyValue)) {
                    currentStrategyT = strategyT;
                }
                // On a rename, references to the old name in every strategy's non-replaceable list
                // are rewritten as well, so they follow the renamed entry, even when no strategy
                // with that uiRep is found. Example: renaming X to Y turns a non-replaceable entry
                // X on any strategy into Y.
                if (renameStrategyValue != null && strategyT.getNonReplaceableStrategies() != null) {
                    NonReplaceableStrategiesT nonReplaceableStrategiesT = strategyT.getNonReplaceableStrategies();
                    List<NonReplaceableStrategyT> nonReplaceableStrategyList = nonReplaceableStrategiesT.getNonReplaceableStrategy();
                    for (NonReplaceableStrategyT nonReplaceableStrategyT : nonReplaceableStrategyList) {
                        if (currentStrategyValue.equals(nonReplaceableStrategyT.getStrategyName())) {
                            nonReplaceableStrategyT.setStrategyName(renameStrategyValue);
                        }
                    }
                }
            }
        }
        // The change waits until after the loop, because removing from the list while the for-each
        // is iterating it could throw ConcurrentModificationException. A null newStrategy means
        // removal; otherwise both uiRep and name take the new value.
        if (currentStrategyT != null && currentStrategyValue != null) {
            if (renameStrategyValue != null) {
                currentStrategyT.setUiRep(renameStrategyValue);
                currentStrategyT.setName(renameStrategyValue);
            } else {
                strategyList.remove(currentStrategyT);
            }
        }
    }

    /**
     * Picks the message by the rule's newStrategy: a non-null value marks a rename rule, and
     * anything else, ENABLED rules included, is reported as a disable rule.
     */
    private void logUpdateStrategyError(UpdateStrategy updateStrategy) {
        if (updateStrategy.getNewStrategy() != null) {
            Log.error(this.getClass().getName(), "", "Please enter the correct format for attribute renameStrategies");
        } else {
            Log.error(this.getClass().getName(), "", "Please enter the correct format for attribute disableStrategies");
        }
    }

    /**
     * Returns true at the first ENABLED rule found among all rules, whatever their scope.
     */
    private boolean containsEnableStrategyOperation(Set<UpdateStrategy> updateStrategySet) {
        Iterator<UpdateStrategy> updateStrategySetIterator = updateStrategySet.iterator();
        while (updateStrategySetIterator.hasNext()) {
            UpdateStrategy updateStrategy = updateStrategySetIterator.next();
            if (updateStrategy.getOperationOnStrategy() == UpdateStrategy.OperationOnStrategy.ENABLED) {
                return true;
            }
        }
        return false;
    }

}
