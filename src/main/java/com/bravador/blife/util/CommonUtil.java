/*
 * Static helpers for connectivity and location checks, password hashing, number and date parsing
 * and formatting, and big-endian int/byte conversion. The methods share no state.
 * getUserInfoForAnalyzer chains calculateAge with UnitUtil to turn a UserInfo into the analyzer's
 * input, and encodePassword chains the two private digest helpers.
 */
package com.bravador.blife.util;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.bravador.blife.model.UserInfo;
import com.bravador.blifelib.exerciseanalysis.ContinuousCheckPolicy;
import com.bravador.blifelib.exerciseanalysis.USERVO2MAXLEVEL;
import com.bravador.blifelib.exerciseanalysis.UserInfoForAnalyzer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CommonUtil {

    /**
     * On API 23 and later only an active network with a Wi-Fi or cellular transport counts, so a
     * network on any other transport alone gives false; older releases fall back to
     * NetworkInfo.isConnected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= 23) {
            Network nw = cm.getActiveNetwork();
            if (nw == null) return false;
            NetworkCapabilities actNw = cm.getNetworkCapabilities(nw);
            if (actNw == null) return false;
            else if (actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return true;
            else if (actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return true;
            return false;
        } else {
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo == null) return false;
            return netInfo.isConnected();
        }
    }

    /**
     * Hashes the input with SHA-1 into 40 hex characters, hashes that hex text with SHA-256 into
     * 64 hex characters, and keeps the first 32 of them.
     */
    public static String encodePassword(String input) {
        return encodeSHA256(encodeSHA1(input)).substring(0, 32);
    }

    private static String encodeSHA256(String input) {
        String SHA = null;

        try {
            MessageDigest sh = MessageDigest.getInstance("SHA-256");
            // getBytes() uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            sh.update(input.getBytes());

            byte byteData[] = sh.digest();

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < byteData.length; i++) {
                // Adding 0x100 makes every byte print as three hex digits, and substring(1) drops
                // the leading 1 to leave two zero-padded digits: byte 0x0a gives 10 + 256 = 266,
                // then "10a", then "0a".
                sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
            }

            SHA = sb.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return SHA;
    }

    private static String encodeSHA1(String input) {
        String SHA = null;

        try {
            MessageDigest sh = MessageDigest.getInstance("SHA-1");
            sh.update(input.getBytes());

            byte byteData[] = sh.digest();

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < byteData.length; i++) {
                sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
            }

            SHA = sb.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return SHA;
    }

    /**
     * Anything Float.parseFloat accepts counts as a number, including "NaN", "1e3" and surrounding
     * whitespace; a null text throws NullPointerException, which is not caught here.
     */
    public static boolean isNumber(String text) {
        try {
            Float.parseFloat(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String getTenthsPointString(double data) {
        // Uses the default locale, so some locales print a comma; 3.14159 gives "3.1".
        return String.format("%.1f", data);
    }

    /**
     * Counts by calendar year only and adds one, so month and day do not matter: a 1990-05-01
     * birthday in 2024 gives 2024 - 1990 + 1 = 35. Text that fails to parse as yyyy-MM-dd gives 0.
     */
    public static int calculateAge(String birthday) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Date birthDate = null;
        try {
            birthDate = sdf.parse(birthday);
        } catch (ParseException e) {
            return 0;
        }
        Calendar birthCal = Calendar.getInstance();
        Calendar nowCal = Calendar.getInstance();
        birthCal.setTime(birthDate);

        int birthYear = birthCal.get(Calendar.YEAR);
        int currentYear = nowCal.get(Calendar.YEAR);

        // Only a birth date later than now takes this branch, so a future date in the current year
        // gives 0.
        if (nowCal.before(birthCal)) return currentYear - birthYear;
        return currentYear - birthYear + 1;
    }


    /**
     * A new ByteBuffer is big-endian, so 256 becomes {0, 0, 1, 0}.
     */
    public static byte[] IntToByteArray(int data) {
        ByteBuffer dbuf = ByteBuffer.allocate(4);
        dbuf.putInt(data);
        dbuf.order(ByteOrder.BIG_ENDIAN);
        return dbuf.array();
    }

    /**
     * The array must hold exactly four bytes: more throws BufferOverflowException on put, fewer
     * throws BufferUnderflowException on getInt. {0, 0, 1, 0} gives 256.
     */
    public static int ByteArrayToInt(byte[] data) {
        ByteBuffer dbuf = ByteBuffer.allocate(4);
        dbuf.put(data);
        dbuf.order(ByteOrder.BIG_ENDIAN);
        dbuf.flip();
        return dbuf.getInt();
    }

    /**
     * A non-zero gender maps to true, and a yard-pound user's weight is converted to kilograms, so
     * the analyzer always gets metric weight.
     */
    public static UserInfoForAnalyzer getUserInfoForAnalyzer(UserInfo user) {
        return new UserInfoForAnalyzer(
                calculateAge(user.getBirthdate()),
                user.getGender() != 0,
                user.heightInCm(),
                user.getSi() == UnitUtil.UNIT_YARD_POUND ? UnitUtil.lb_to_kg(user.getWeight()) : user.getWeight(),
                ContinuousCheckPolicy.Loosely_SumOverXExercise,
                10,
                USERVO2MAXLEVEL.Fair);
    }

    /**
     * Both the GPS and network providers must be enabled; if either query throws, that provider
     * counts as disabled.
     */
    public static boolean islocationEnabled(Context context){
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        return (gps_enabled && network_enabled);

    }

    /**
     * Returns null when the text does not match yyyy-MM-dd.
     */
    public static Date getDateFromString(String date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
                java.util.Locale.getDefault());

        Date changedDate = null;
        try {
            changedDate = sdf.parse(date);
        } catch (ParseException e) {
        }

        return changedDate;
    }

    public static String getDateString(Date date){
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd",
                java.util.Locale.getDefault());

        return sdf1.format(date);
    }
}
