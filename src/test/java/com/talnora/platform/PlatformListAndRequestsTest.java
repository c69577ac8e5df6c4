/*
 * Checks that ListCommContainer turns loaded data into one row per item, styled by the row's
 * position, with a header placed first, and that a row click reports the row's data index. The
 * anonymous subclass supplies the row view and binds each item's text through the map of saved
 * child views. A second test checks each request bean's post map. Every map holds the shared
 * fields taken from the package info and the saved game code, plus the bean's own arguments under
 * its own keys.
 */
package com.talnora.platform;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.platform.http.request.bean.GameCommendListRequest;
import com.talnora.platform.http.request.bean.GameListRequest;
import com.talnora.platform.http.request.bean.SettingCheckRequest;
import com.talnora.platform.http.request.bean.SummaryListRequest;
import com.talnora.platform.module.base.impl.OnEfunItemClickListener;
import com.talnora.platform.utils.GameToPlatformParamsSaveUtil;
import com.talnora.platform.widget.ListCommContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The platform's list widget, through a subclass that supplies its rows, and its request beans. */
@RunWith(RobolectricTestRunner.class)
public class PlatformListAndRequestsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void listBuildsAlternatingRowsFromDataAndReportsClicksByIndex() {
        AndroidScape.setContext(app);
        final List<Integer> clicked = new ArrayList<Integer>();
        final List<Integer> decorated = new ArrayList<Integer>();
        // The four overrides are the hooks the container calls for each row: create the view,
        // decorate it with its index, save its child views by key, then fill those views from the
        // item.
        ListCommContainer list = new ListCommContainer(app) {
            public View createItemViewIfNoRes() {
                return new TextView(getContext());
            }

            public void decorateItemView(View view, int index) {
                decorated.add(index);
            }

            public void saveItemViews(View view, HashMap<String, View> map) {
                map.put("name", view);
            }

            public void setValuesInItem(HashMap<String, View> map, int index, Object cellObject) {
                ((TextView) map.get("name")).setText((String) cellObject);
            }
        };
        list.setOnEfunItemClickListener(new OnEfunItemClickListener() {
            public void onItemClick(int index) {
                clicked.add(index);
            }
        });
        // The data is loaded before the header is added, yet the header lands at child 0. The
        // three rows therefore sit at children 1 to 3, and decorateItemView receives
        // HEADER_VIEW_FLAG after indexes 0, 1 and 2.
        list.loadedData(new String[] {"甲", "乙", "丙"});
        list.addHeaderOrFooter(ListCommContainer.HEADER_VIEW_FLAG);

        assertEquals(4, list.getChildCount());
        assertEquals(Arrays.asList(0, 1, 2, ListCommContainer.HEADER_VIEW_FLAG), decorated);
        assertEquals("乙", ((TextView) list.getChildAt(2)).getText().toString());
        // Row colours alternate by index (even, odd, even). Only the first row gets the larger top
        // margin: row 0 has 10, and rows 1 and 2 have 5.
        int[] colours = {0xffd5e6f5, 0xffbedaf2, 0xffd5e6f5};
        int[] tops = {10, 5, 5};
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i + 1);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) row.getLayoutParams();
            assertEquals(colours[i], ((ColorDrawable) row.getBackground()).getColor());
            assertEquals(Arrays.asList(100, 24, tops[i], 24), Arrays.asList(lp.height, lp.leftMargin, lp.topMargin, lp.rightMargin));
        }
        // Child 3 is the third row, so the click reports data index 2, not the child position.
        list.getChildAt(3).performClick();
        assertEquals(Arrays.asList(2), clicked);

        // Loading a List instead of an array rebuilds the container from scratch, dropping the
        // earlier header and rows, so only one child remains.
        list.loadedData(new ArrayList<String>(Arrays.asList("丁")));
        assertEquals(1, list.getChildCount());
        assertEquals("丁", ((TextView) list.getChildAt(0)).getText().toString());
    }

    @Test
    public void requestBeansSendTheirFixedFieldsAndTheCallersValues() {
        // The package's versionName feeds gameVersion, and its long version code feeds the
        // curVersion field of SettingCheckRequest.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "2.0";
        info.setLongVersionCode(20);
        GameToPlatformParamsSaveUtil.getInstanse().setGameCode("twqmcs");

        // These are the fields every bean sends; each bean's expected map adds to a copy of this
        // one.
        Map<String, String> fixed = with(new HashMap<String, String>(), "language", "zh_HK", "fromType", "app", "version", "android",
                "packageVersion", "2.0.7.9", "gameVersion", "2.0", "gameCode", "twqmcs");
        Map<String, String> commend = with(fixed, "platform", "tw");
        assertEquals(commend, new GameCommendListRequest(app, "twqmcs").buildPostMapInField());
        assertEquals(with(commend, "curVersion", "20"), new SettingCheckRequest(app, "twqmcs").buildPostMapInField());
        // GameListRequest sends the platform under the key plateform, spelled as here, rather than
        // platform.
        assertEquals(with(fixed, "currentPage", "2", "pageSize", "10", "plateform", "tw"),
                new GameListRequest(app, "2", "10", "tw").buildPostMapInField());
        assertEquals(with(fixed, "platform", "tw", "currentPage", "1", "pageSize", "10", "newsType", "3"),
                new SummaryListRequest(app, "tw", "1", "10", "3").buildPostMapInField());
    }

    /**
     * Returns a copy of base extended with the key-value pairs from the varargs, later keys
     * overwriting earlier ones, so base itself is left unchanged. An odd number of strings throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map<String, String> with(Map<String, String> base, String... pairs) {
        Map<String, String> map = new HashMap<String, String>(base);
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
