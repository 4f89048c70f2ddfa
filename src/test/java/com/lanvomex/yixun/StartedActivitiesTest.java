/*
 * Checks each activity MainStartActivity starts for Unity by taking the intent it started and
 * building that activity from it with Robolectric. Each test first makes MainStartActivity start
 * one activity, through call or a public method, and then calls next to bring it up. The tests
 * then inspect the map markers and camera, the file list and what a pick sends, and the order data
 * and toast of each pay screen.
 */
package com.lanvomex.yixun;

import static com.lanvomex.yixun.MainStartActivityTest.call;
import static com.lanvomex.yixun.MainStartActivityTest.start;
import static com.lanvomex.yixun.MainStartActivityTest.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.weixin.paydemo.PayActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The activities MainStartActivity starts for Unity: map, file manager, Alipay and WeChat pay. */
@RunWith(RobolectricTestRunner.class)
public class StartedActivitiesTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own started
     * MainStartActivity.
     */
    MainStartActivity activity = start();

    <T extends Activity> T next(Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call to next must follow
        // the call that started its activity.
        return Robolectric.buildActivity(type, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    @Test
    public void mapShowsOneMarkerPerPoint() throws Exception {
        // The middle point "bad" has one field and is skipped, leaving two markers; the camera
        // goes to the first good point.
        call(activity, "openMap", "120.15,30.28,West Lake;bad;121.47,31.23,Bund");
        AMap map = ((MapView) next(MapActivity.class).findViewById(R.id.map)).getMap();

        assertEquals(2, map.markers.size());
        assertEquals("Bund", map.markers.get(1).getTitle());
        assertEquals(31.23, map.markers.get(1).getPosition().latitude, 0);
        assertEquals(120.15, map.camera.target.longitude, 0);
    }

    @Test
    public void fileManageListsFoldersAndTypeAndSendsPick() throws Exception {
        File works = new File(Environment.getExternalStorageDirectory(), "works");
        works.mkdirs();
        new File(works, "a.doc").createNewFile();
        new File(works, "b.txt").createNewFile();
        // At the storage root only the works folder is listed, and inside it a.doc is listed but
        // not b.txt, so both counts read 1.
        activity.openFileManage("doc");
        FileManage manage = next(FileManage.class);
        ListView list = (ListView) manage.findViewById(R.id.file_list);
        TextView count = (TextView) manage.findViewById(R.id.item_count);

        assertEquals("1", count.getText().toString());
        shadowOf(list).performItemClick(0);
        assertEquals(works.getPath(), ((TextView) manage.findViewById(R.id.path)).getText().toString());
        assertEquals("1", count.getText().toString());
        // The button climbs back to the root; clicking row 0 twice then opens works and picks
        // a.doc.
        manage.findViewById(R.id.button).performClick();
        assertEquals(Environment.getExternalStorageDirectory().getPath(), ((TextView) manage.findViewById(R.id.path)).getText().toString());
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(0);

        assertTrue(unity().contains("UploadWork.message(" + new File(works, "a.doc").getAbsolutePath() + ")"));
        assertTrue(manage.isFinishing());
    }

    @Test
    public void alipayPaysOrderAndShowsUnpaid() throws Exception {
        call(activity, "alipay", "out_trade_no=\"7\"&sign=\"s\"");
        AliPayActivity pay = next(AliPayActivity.class);
        // pay runs on its own thread, so the main looper is idled every 10 ms, up to 500 times,
        // until the posted runnable finishes the activity.
        for (int i = 0; i < 500 && !pay.isFinishing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        // The order string reaches pay unchanged.
        assertEquals("out_trade_no=\"7\"&sign=\"s\"", PayTask.lastOrderInfo);
        // The failure toast shows because the result held no resultStatus={9000}.
        assertEquals("\u652f\u4ed8\u5931\u8d25", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void wxpaySendsSevenValuesAndShowsUnpaid() throws Exception {
        // The seven values arrive in extra "Param" in the order PayActivity reads them.
        call(activity, "wxpay", "app", "nonce", "Sign=WXPay", "partner", "prepay", "sign", "1700000000");
        PayActivity pay = next(PayActivity.class);

        PayReq req = WXAPIFactory.lastRequest;
        assertEquals("app nonce Sign=WXPay partner prepay sign 1700000000",
                String.join(" ", req.appId, req.nonceStr, req.packageValue, req.partnerId, req.prepayId, req.sign, req.timeStamp));
        // sendReq returned false, so the failure toast shows before finish.
        assertEquals("\u5fae\u4fe1\u652f\u4ed8\u5931\u8d25", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }
}
