/*
 * Keeps every sum in metres, metres per second and milliseconds, and converts only when
 * formatting. GpsServices feeds addLeg, which notifies the listener after each leg. Running time
 * is not counted here; it comes in from outside through setTime. The unit flag is whatever the
 * last addLeg passed, so all getters switch units together at the next fix.
 */
package com.fenberia.SpeedMeter;

import java.util.Locale;

/**
 * The sums of one speedometer run: running time, distance, maximum speed and time spent moving.
 * SpeedMeter_Activity saves it as JSON, so the listener is transient and set again after loading.
 * Speeds and distances come out in the units of the current-speed display: km/h and km, or mi/h
 * and mi with the miles_per_hour preference.
 */
public class SpeedTracker {

    public interface UpdateListener {
        void onUpdate();
    }

    private static final double MILES_PER_KM = 0.62137119;

    /**
     * Stays null until set; addLeg checks for null, so legs can arrive before setUpdateListener is
     * called after loading.
     */
    private transient UpdateListener updateListener;
    private boolean running;
    private boolean started;
    private boolean milesPerHour;
    /**
     * Set from outside, in milliseconds, and used as the divisor of getAverageSpeed.
     */
    private long time;
    private long timeMoving;
    private double distance;
    private double maxSpeed;

    public SpeedTracker(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    /** Running time in milliseconds. */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Adds the leg to a new GPS fix: metres from the previous fix, the fix's speed in m/s and the
     * milliseconds between the two, which count as moving time when the speed is above zero.
     */
    public void addLeg(double metres, double speed, long millis, boolean milesPerHour) {
        distance += metres;
        // Kept in m/s; it is converted only when getMaxSpeed formats it.
        maxSpeed = Math.max(maxSpeed, speed);
        if (speed > 0) {
            timeMoving += millis;
        }
        this.milesPerHour = milesPerHour;
        if (updateListener != null) {
            updateListener.onUpdate();
        }
    }

    public String getMaxSpeed() {
        return speed(maxSpeed);
    }

    /** Distance over running time. */
    public String getAverageSpeed() {
        // Metres times 1000 over milliseconds gives m/s. Example: 1500 m over 300000 ms gives 5
        // m/s, shown as 18km/h. A time of zero gives 0 rather than a division by zero.
        return speed(time > 0 ? distance * 1000 / time : 0);
    }

    /** Distance over the time spent moving. */
    public String getAutoAverageSpeed() {
        // Stops, where the speed is zero, add no moving time, so they lower getAverageSpeed but
        // not this value.
        return speed(timeMoving > 0 ? distance * 1000 / timeMoving : 0);
    }

    public String getDistance() {
        double km = distance / 1000;
        // Locale.ENGLISH keeps the decimal point whatever the device locale is. Example: 1500 m
        // gives 1.50km, or 0.93mi with the flag.
        return milesPerHour ? String.format(Locale.ENGLISH, "%.2fmi", km * MILES_PER_KM)
                : String.format(Locale.ENGLISH, "%.2fkm", km);
    }

    private String speed(double metresPerSecond) {
        // m/s times 3.6 gives km/h, and %.0f rounds to whole units. Example: 5 m/s gives 18km/h,
        // or 11mi/h with the flag, since 18 × 0.62137 ≈ 11.18.
        double kmh = metresPerSecond * 3.6;
        return milesPerHour ? String.format(Locale.ENGLISH, "%.0fmi/h", kmh * MILES_PER_KM)
                : String.format(Locale.ENGLISH, "%.0fkm/h", kmh);
    }
}
