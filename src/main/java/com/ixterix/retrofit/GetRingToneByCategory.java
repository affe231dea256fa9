package com.ixterix.retrofit;

import java.util.List;

/** The more-apps server's answer, mapped by Gson from its field names. */
public class GetRingToneByCategory {
    public boolean status;
    public String message;
    public List<Datum> data;

    public static class Datum {
        public String ringtone_name;
        public String ringtone_image_url;
        public String ringtone_url;
    }
}
