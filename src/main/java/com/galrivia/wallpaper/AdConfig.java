/*
 * Parses one comma-separated string into eight ad settings: six longs, a lowercased network name
 * and a placement id, each with all spaces removed. A short list, or any unparsable number among
 * the first six, yields all zeros and empty strings instead, and interval is then raised to at
 * least one.
 */
package com.galrivia.wallpaper;

public class AdConfig {


    long id;
    long extraId;
    long limit;
    long interval;
    long timeGap;
    long delay;
    String network;
    String placementId;

    // Parses a comma-separated list of at least eight ad settings
    public AdConfig(String paramsStr)
    {
        // split drops trailing empty parts, so "1,2,3,4,5,6,admob," has seven parts and takes the
        // fallback.
        String[] paramsArray = paramsStr.split(",");

        if (paramsArray.length>7) {
            // Spaces are stripped before the check, so "1 2" passes as 12; parts six and seven are
            // never validated.
            if (isNumeric(paramsArray[0].replace(" ", "")) &&
                    isNumeric(paramsArray[1].replace(" ", "")) &&
                    isNumeric(paramsArray[2].replace(" ", "")) &&
                    isNumeric(paramsArray[3].replace(" ", "")) &&
                    isNumeric(paramsArray[4].replace(" ", "")) &&
                    isNumeric(paramsArray[5].replace(" ", ""))
            ) {
                id = Long.parseLong(paramsArray[0].replace(" ", ""));
                extraId = Long.parseLong(paramsArray[1].replace(" ", ""));
                limit = Long.parseLong(paramsArray[2].replace(" ", ""));
                timeGap = Long.parseLong(paramsArray[3].replace(" ", ""));
                // Part 3 feeds timeGap and part 4 feeds interval, so "3,0,5,60,2,0,AdMob,u1" gives
                // timeGap 60 and interval 2.
                interval = Long.parseLong(paramsArray[4].replace(" ", ""));
                delay = Long.parseLong(paramsArray[5].replace(" ", ""));
                network = paramsArray[6].replace(" ", "").toLowerCase();
                placementId = paramsArray[7].replace(" ", "");

            } else {
                id = 0;
                extraId = 0;
                limit = 0;
                timeGap = 0;
                interval = 0;
                delay = 0;
                network = "";
                placementId = "";
            }
        }
        else
        {
                id = 0;
                extraId = 0;
                limit = 0;
                timeGap = 0;
                interval = 0;
                delay = 0;
                network = "";
                placementId = "";

        }
        // Keeps the modulo in shouldShowInterstitial from dividing by zero, the fallback included.
        if (interval<1) interval=1;

    }

    /**
     * Accepts a leading sign; rejects empty text and values outside the long range.
     */
    public boolean isNumeric(String param){
        try
        {
            Long.parseLong(param);
            return true;
        }
        catch (NumberFormatException ex)
        {
            return false;
        }
    }
}
