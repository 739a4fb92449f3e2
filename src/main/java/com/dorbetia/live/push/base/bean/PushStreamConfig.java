/*
 * Holds the server's push thresholds as public fields, each starting at the default below until
 * replaced; PushSysProperties.pushStreamConfig holds the instance in use. Frame-rate floors are
 * looked up per definition name and fall back to a single default value.
 */
package com.dorbetia.live.push.base.bean;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The server's push settings: stuck and recovery detection, the fps check and the SDK's quality
 * cycle. Times are in ms, frame rates per definition name.
 */
public class PushStreamConfig {
    public boolean enableFpsCheck = true;
    public FpsCheck fpsCheck = new FpsCheck();
    public long publishQualityMonitorCycleMs = 3000;
    /**
     * Null by default, unlike the two maps below, which start empty.
     */
    public List<Integer> zegoTrafficControlProperties = null;
    public Map<String, Integer> minFps = Collections.emptyMap();
    public Map<String, Integer> goodFps = Collections.emptyMap();
    public int defaultMinFps = 8;
    public int defaultGoodFps = 12;
    /**
     * By default the delay thresholds fall in the order stuckMuch 3000, then stuck 1000, then good
     * 500.
     */
    public int stuckMuchDelayThreshold = 3000;
    public int stuckDelayThreshold = 1000;
    public int goodDelayThreshold = 500;
    public long stuckMonitorCountDownMs = 10000;
    public int stuckCountThreshold = 3;
    public long lowNetworkInterval = 60000;
    public long goodFpsMonitorCountDownMs = 10000;
    public int goodFpsCountThreshold = 3;

    public static class FpsCheck {
        public long fpsCheckInterval = 1000;
        public long fpsErrorAddEventFirstInterval = 10000;
        public long fpsErrorAddEventInterval = 60000;
        public long fpsErrorSaInterval = 300000;
    }

    /**
     * Looks the name up in minFps and falls back to defaultMinFps: with minFps holding HD=15,
     * getMinFps("HD") is 15 and getMinFps("SD") is 8.
     */
    public int getMinFps(String name) {
        Integer v = minFps.get(name);
        return v == null ? defaultMinFps : v;
    }

    /**
     * Same lookup against goodFps, falling back to defaultGoodFps, which is 12 unless changed.
     */
    public int getGoodFps(String name) {
        Integer v = goodFps.get(name);
        return v == null ? defaultGoodFps : v;
    }

    /**
     * The getters below return the fields as they stand, with no defaults of their own.
     */
    public int getStuckMuchDelayThreshold() { return stuckMuchDelayThreshold; }

    public int getStuckDelayThreshold() { return stuckDelayThreshold; }

    public int getGoodDelayThreshold() { return goodDelayThreshold; }

    public long getStuckMonitorCountDownMs() { return stuckMonitorCountDownMs; }

    public int getStuckCountThreshold() { return stuckCountThreshold; }

    public long getLowNetworkInterval() { return lowNetworkInterval; }

    public long getGoodFpsMonitorCountDownMs() { return goodFpsMonitorCountDownMs; }

    public int getGoodFpsCountThreshold() { return goodFpsCountThreshold; }
}
