/*
 * Carries the three stripe tracks from one MagCard.Mag_Read: each track's bytes and a validity
 * mark. The setters are package-private, so only code in this package fills it.
 */
package com.zalmevik.pos.magic;

public class TrackResult {
    /**
     * Indexed directly by track number 1 to 3; 1 means valid and any other value means invalid.
     */
    private int[] trackValid = new int[6];
    private byte[] trackData1 = new byte[0];
    private byte[] trackData2 = new byte[0];
    private byte[] trackData3 = new byte[0];

    /**
     * Track numbers outside 1 to 3 are ignored.
     */
    void setTrackValid(int trackNo,int valid){
        if(trackNo >= 1 && trackNo <= 3){
            trackValid[trackNo] = valid;
        }
    }

    public boolean isTrackValid(int trackNo){
        if(trackNo >= 1 && trackNo <= 3){
            return trackValid[trackNo] == 1;
        }
        return false;
    }


    void setTrackData(int trackNo,byte[] data){
        switch (trackNo){
            case 1:
                trackData1 = data;
                break;
            case 2:
                trackData2 = data;
                break;
            case 3:
                trackData3 = data;
                break;

        }
    }

    /**
     * Unknown track numbers yield a new empty array.
     */
    public byte[] getTrackData(int trackNo){
        switch (trackNo){
            case 1:
                return trackData1;
            case 2:
                return trackData2;
            case 3:
                return trackData3;
            default:
                return new byte[0];

        }
    }

}
