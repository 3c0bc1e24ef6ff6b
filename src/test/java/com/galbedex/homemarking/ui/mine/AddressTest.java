/*
 * Robolectric tests of the address screens reached from the Mine tab: listing, adding with a map
 * position, editing, deleting and picking an address for another screen. Each test logs in, reads
 * the server's address list through addresses(), drives the screens with WalletTest's static
 * helpers, then compares the rows and a fresh server read. Where a child screen returns a result
 * (map to form, form to list), answer(parent, child) has to run before the parent is checked.
 * Server-down cases check that every action shows the network toast and leaves the stored
 * addresses unchanged.
 */
package com.galbedex.homemarking.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galbedex.homemarking.AppTest;
import com.galbedex.homemarking.R;
import com.galbedex.homemarking.model.AddrBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.galbedex.homemarking.ui.mine.WalletTest.answer;
import static com.galbedex.homemarking.ui.mine.WalletTest.click;
import static com.galbedex.homemarking.ui.mine.WalletTest.mine;
import static com.galbedex.homemarking.ui.mine.WalletTest.open;
import static com.galbedex.homemarking.ui.mine.WalletTest.row;
import static com.galbedex.homemarking.ui.mine.WalletTest.rows;
import static com.galbedex.homemarking.ui.mine.WalletTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends AppTest {

    private static JSONArray addresses(String sid) {
        // Reads the list again on each call, so tests compare the server's stored state and not a
        // copy held by the list.
        return call(command("UserAddressWhole", sid)).getJSONObject("data").getJSONArray("User_Address");
    }

    /** The address list as the Mine tab opens it. */
    private static AddrListActivity addrList() {
        // Opens the address list the way a user does, from the Mine screen's address entry.
        return open(mine().get(), R.id.rdb_toaddr, AddrListActivity.class).get();
    }

    @Test
    public void listShowsTheAddressesWithTheDefaultMarked() {
        // loginDemo() supplies the session id for the server read, and the list opens as that
        // user.
        JSONArray expected = addresses(loginDemo());
        AddrListActivity list = addrList();
        assertEquals(expected.size(), rows(list, R.id.addrPullView));
        View first = row(list, R.id.addrPullView, 0);
        JSONObject address = expected.getJSONObject(0);
        // A gender of "2" adds 女士 (Ms.) and any other value adds 先生 (Mr.), with name, title and
        // mobile joined with no spaces.
        assertEquals(address.getString("consignee") + ("2".equals(address.getString("user_gender")) ? "女士" : "先生")
                + address.getString("mobile"), text(first, R.id.item_tel_name));
        // Description and street detail are joined with no separator, as in "…东长安街" + "8号楼2单元301".
        assertEquals(address.getString("description") + address.getString("address"), text(first, R.id.item_addr));
        // Only the first row shows the default marker; the check needs at least two addresses in
        // the demo data.
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_default).getVisibility());
        // Non-default rows use INVISIBLE, not GONE, so this exact value is asserted.
        assertEquals(View.INVISIBLE, row(list, R.id.addrPullView, 1).findViewById(R.id.img_default).getVisibility());
    }

    @Test
    public void addedAddressTakesThePositionFromTheMapAndBecomesTheDefault() {
        String sid = loginDemo();
        // Count before saving, so the list must grow by exactly one.
        int before = addresses(sid).size();
        AddrListActivity list = addrList();
        CreatAddrActivity creat = open(list, R.id.addr_creat, CreatAddrActivity.class).get();
        type(creat, R.id.ed_name, "王小丽");
        click(creat.findViewById(R.id.rdb_woman));
        type(creat, R.id.ed_tel, "13700000003");
        type(creat, R.id.ed_addr_detail, "8号楼2单元301");
        // The address field opens MapActivity, which the test confirms with its current located
        // place.
        MapActivity map = open(creat, R.id.tv_addr, MapActivity.class).get();
        click(map.findViewById(R.id.btn_sure)); // the located place
        // Delivers the map's result to the form, which then fills tv_addr from it.
        answer(creat, map);
        assertEquals("北京市东城区东长安街", text(creat, R.id.tv_addr));
        click(creat.findViewById(R.id.btn_save));
        settle();
        // Hands the form's result back to the list so that it reloads.
        answer(list, creat);

        assertEquals(before + 1, rows(list, R.id.addrPullView));
        View first = row(list, R.id.addrPullView, 0);
        // The new address is the first row, with 女士 from the woman radio button.
        assertEquals("王小丽女士13700000003", text(first, R.id.item_tel_name));
        assertEquals("北京市东城区东长安街8号楼2单元301", text(first, R.id.item_addr));
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_default).getVisibility());
        JSONObject saved = addresses(sid).getJSONObject(0);
        // The map's location is saved as latitude and longitude strings with four decimals.
        assertEquals("39.9087", saved.getString("lat"));
        assertEquals("116.3975", saved.getString("lng"));
    }

    @Test
    public void editedAddressIsSavedAndBecomesTheDefault() {
        String sid = loginDemo();
        // Takes the last address, whose row is the last one in the list below.
        JSONObject last = addresses(sid).getJSONObject(addresses(sid).size() - 1);
        AddrListActivity list = addrList();
        // The edit button on the last row starts CreatAddrActivity with that address.
        click(row(list, R.id.addrPullView, rows(list, R.id.addrPullView) - 1).findViewById(R.id.item_edit_addr));
        Intent edit = shadowOf(list).getNextStartedActivity();
        // Built from the captured intent so the form receives the address being edited.
        CreatAddrActivity creat = Robolectric.buildActivity(CreatAddrActivity.class, edit).setup().get();
        // The form opens prefilled with the address's street detail.
        assertEquals(last.getString("address"), text(creat, R.id.ed_addr_detail));
        type(creat, R.id.ed_addr_detail, "9号楼");
        click(creat.findViewById(R.id.btn_save));
        settle();
        answer(list, creat);

        JSONObject first = addresses(sid).getJSONObject(0);
        // The same id at index 0 shows the edit updated the row and moved it to the front instead
        // of adding a new address.
        assertEquals(last.getString("id"), first.getString("id"));
        assertEquals("9号楼", first.getString("address"));
        assertEquals(last.getString("description") + "9号楼", text(row(list, R.id.addrPullView, 0), R.id.item_addr));
    }

    @Test
    public void deleteAsksFirstThenRemovesTheAddress() {
        String sid = loginDemo();
        int before = addresses(sid).size();
        AddrListActivity list = addrList();
        // Delete on the last row first asks with a dialog titled "delete?".
        click(row(list, R.id.addrPullView, before - 1).findViewById(R.id.item_del_addr));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除？", text(dialog.getWindow().getDecorView(), R.id.dialog_title));
        click(dialog.findViewById(R.id.dialog_cancel));
        settle();
        // Cancel leaves the server's count unchanged.
        assertEquals(before, addresses(sid).size());

        // The second tap is confirmed through the dialog reference kept from the first, so the
        // list must show that same Dialog again.
        click(row(list, R.id.addrPullView, before - 1).findViewById(R.id.item_del_addr));
        click(dialog.findViewById(R.id.dialog_ok));
        settle();
        assertEquals(before - 1, addresses(sid).size());
        // Both the server and the list lose exactly one entry.
        assertEquals(before - 1, rows(list, R.id.addrPullView));
    }

    @Test
    public void offlineRefreshSaveAndDeleteSayTheNetworkIsPoorAndChangeNothing() {
        String sid = loginDemo();
        JSONArray before = addresses(sid);
        AddrListActivity list = addrList();
        // The server is down for the refresh, the save and the delete below.
        server.down = true;
        list.onRefresh(); // pulled down
        settle();
        assertEquals("网络状况不佳，请重试。", lastToast());
        // A failed refresh keeps the rows already shown.
        assertEquals(before.size(), rows(list, R.id.addrPullView));

        click(row(list, R.id.addrPullView, 0).findViewById(R.id.item_edit_addr));
        CreatAddrActivity creat = Robolectric.buildActivity(CreatAddrActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        type(creat, R.id.ed_addr_detail, "9号楼");
        // Reset so the next assertion sees a toast from the save and not the one left by the
        // refresh.
        ShadowToast.reset();
        click(creat.findViewById(R.id.btn_save));
        settle();
        assertEquals("网络状况不佳，请重试。", lastToast());
        // A failed save leaves the form open so the input is not lost.
        assertFalse(creat.isFinishing());

        click(row(list, R.id.addrPullView, 0).findViewById(R.id.item_del_addr));
        // Reset again so the delete's own toast is the one checked.
        ShadowToast.reset();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        settle();
        assertEquals("网络状况不佳，请重试。", lastToast());
        server.down = false;
        // JSONArray.equals compares the contents, so nothing stored changed during the server-down
        // actions.
        assertEquals(before, addresses(sid));
    }

    @Test
    public void pickedAddressReturnsToTheCallerOnlyWhenItAsks() {
        JSONObject second = addresses(loginDemo()).getJSONObject(1);
        // As ServiceIntro, AuntDetail and CityDetail open it.
        AddrListActivity pick = Robolectric.buildActivity(AddrListActivity.class,
                new Intent().putExtra("isNeedBack", true)).setup().get();
        // Lets the list load before its rows are read.
        settle();
        // Taps row 1, the second address, which must come back as the result.
        click(row(pick, R.id.addrPullView, 1));
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // The address comes back as a Serializable AddrBean under the extra "address".
        AddrBean picked = (AddrBean) shadowOf(pick).getResultIntent().getSerializableExtra("address");
        assertEquals(second.getString("id"), picked.getId());
        assertEquals(second.getString("description"), picked.getDescription());
        assertEquals(second.getString("lat"), picked.getLat());
        // In picking mode the list closes itself once the result is set.
        assertTrue(pick.isFinishing());

        // Opened from Mine without isNeedBack, the same tap must not close the list.
        AddrListActivity manage = addrList();
        click(row(manage, R.id.addrPullView, 1));
        assertFalse(manage.isFinishing());
    }
}
