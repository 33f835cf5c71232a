/*
 * Checks that KtvDownloadInfo keeps its task id, its state and the class of its file download info
 * through a Parcel. It also checks that getDownloadingInfo returns an object even when that info
 * is null or is a plain KGFileDownloadInfo.
 */
package com.zaltatro.ktv.android.common.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Parcel;

import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KtvDownloadInfoTest {

    private static KtvDownloadInfo roundTrip(KtvDownloadInfo info) {
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // Rewinds to the start, because the write leaves the position at the end of the data.
        parcel.setDataPosition(0);
        KtvDownloadInfo copy = KtvDownloadInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void survivesParcelRoundTrip() {
        KtvDownloadInfo info = new KtvDownloadInfo();
        // 1L << 40 is beyond int range, so the task id must be written as a full long.
        info.setTaskId(1L << 40);
        info.setState(3);
        info.setFileDownloadInfo(new KGDownloadingInfo());
        KtvDownloadInfo copy = roundTrip(info);
        assertEquals(1L << 40, copy.getTaskId());
        assertEquals(3, copy.getState());
        // Only the class is compared, which shows that the subtype survives the round trip.
        assertEquals(KGDownloadingInfo.class, copy.getFileDownloadInfo().getClass());
    }

    @Test
    public void downloadingInfoIsNeverNull() {
        KtvDownloadInfo copy = roundTrip(new KtvDownloadInfo());
        assertEquals(null, copy.getFileDownloadInfo());
        assertNotNull(copy.getDownloadingInfo());
        copy.setFileDownloadInfo(new KGFileDownloadInfo());
        assertNotNull(copy.getDownloadingInfo());
    }
}
