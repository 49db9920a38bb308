/* Stand-in for the host platform's AbstractAlgorithm (com.indigo.neuron.client): the base of an
   algorithm the host runs from its menus. The host hands in the selected waves, the objects
   selected where the menu was opened (tickets, waves, basket rows) and the algorithm options, then
   runs processAlgorithm() off the event thread (AlgorithmManager.runAlgorithm). Objects the host
   did not hand in are null; the options are an empty map. */
package com.indigo.neuron.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.indigo.base.Wave;
import com.indigo.main.AlgorithmManager;

public abstract class AbstractAlgorithm {
    private List<Wave> waves;
    private ArrayList<Object> menuAlgorithmObjects;
    private Map<Object, Object> algorithmOptions = new HashMap<Object, Object>();

    public abstract void processAlgorithm() throws Exception;

    public List<Wave> getWaves() {
        return waves;
    }

    public void setWaves(List<Wave> waves) {
        this.waves = waves;
    }

    public ArrayList<Object> getMenuAlgorithmObjects() {
        return menuAlgorithmObjects;
    }

    public void setMenuAlgorithmObjects(List<?> menuAlgorithmObjects) {
        this.menuAlgorithmObjects = menuAlgorithmObjects == null ? null : new ArrayList<Object>(menuAlgorithmObjects);
    }

    public Map<Object, Object> getAlgorithmOptions() {
        return algorithmOptions;
    }

    public void setAlgorithmOptions(Map<?, ?> algorithmOptions) {
        this.algorithmOptions = new HashMap<Object, Object>(algorithmOptions);
    }

    public String getAlgorithmClassName() {
        return getClass().getName();
    }

    /** The price type options are codes such as "24" (Absolute); 0 when the option is not set. */
    public int getBuyOrderPriceType() {
        return (int) numberOption("PRICE_TYPE_BUY");
    }

    public int getSellOrderPriceType() {
        return (int) numberOption("PRICE_TYPE_SELL");
    }

    public double getBuyOrderPriceDelta() {
        return numberOption("PRICE_DELTA_BUY");
    }

    public double getSellOrderPriceDelta() {
        return numberOption("PRICE_DELTA_SELL");
    }

    private double numberOption(String key) {
        Object value = algorithmOptions.get(key);
        if (value == null || value.toString().trim().length() == 0) {
            return 0;
        }
        return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString().trim());
    }

    public void log(int level, String message) {
        log(level, message, null);
    }

    public void log(int level, String message, Throwable t) {
        System.err.println("ALGO(" + level + ") " + getAlgorithmClassName() + ": " + message);
        if (t != null) {
            t.printStackTrace();
        }
    }

    /** The algorithm ends: the host no longer counts it as running. */
    public void onStopEvent() {
        AlgorithmManager.algorithmEnded(this);
    }

    public void sendSharedObject(Object sharedObject) {
        AlgorithmManager.sendSharedObject(sharedObject);
    }
}
