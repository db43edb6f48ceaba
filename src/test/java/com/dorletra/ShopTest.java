/*
 * Drives the app's shopping, MyShop, redeem, payout, transfer, coin and pro-version screens end to
 * end under Robolectric, against the backend store, and checks both the text shown and the store's
 * balances, orders and transactions. Most tests seed a member with a chosen balance and country
 * through member(), then open the home screen through home() so the member's id is saved before
 * the splash runs. From there they walk the screens with the driver's start, item, click, type and
 * dialog calls. MyShop order and address paths first call token(), which stores the access token
 * those screens use. Helpers that add records write them straight into the store under its lock,
 * so a screen opened afterwards reads them.
 */
package com.dorletra;

import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorletra.activity.CartActivity;
import com.dorletra.activity.CheckOut_Activity;
import com.dorletra.activity.MyShopOrderHistory;
import com.dorletra.activity.OrderDetailsActivity;
import com.dorletra.activity.ProductInfoActivity;
import com.dorletra.activity.ShopingPanel;
import com.dorletra.activity.ShoppingDetails;
import com.dorletra.activity.ShippingAddressList;
import com.dorletra.activity.Shopping_Redeem_Activity;
import com.dorletra.activity.incomejunction.IJ_TransactionPsswd_Activity;
import com.dorletra.champcoin.Activity.ChampCoin_Withdraw;
import com.dorletra.datamodel.OrderDataModel;
import com.dorletra.datamodel.ShoppingModel;
import com.dorletra.fragments.Recharge_Pay;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.HelperMethod;
import com.dorletra.myshop.activity.MyShopTransaction;
import com.dorletra.myshop.datamodel.MyShopModel;
import com.dorletra.transfermoney.TransferMoney;
import com.dorletra.ui.SplashScreen;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

import backend.OfferData;
import backend.ShopData;
import backend.Store;
import backend.Txn;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Shopping, MyShop, redeem shop checkout, payments, payouts, transfer, wallet and coin, pro version. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h4000dp") // a tall screen, so the lists lay out all their rows
public class ShopTest {
    /**
     * One driver per test instance; it tracks the current activity that view lookups, clicks and
     * screen dumps act on.
     */
    private final AppDriver app = new AppDriver();
    /**
     * The backend's state, fetched again before each test; tests read balances, orders and
     * transactions from it and sometimes change a stored user directly to set up a case.
     */
    private Store store;
    /**
     * Wraps the app's saved preferences, so a test can set the member id, refer id, offer id or
     * country before a screen reads them.
     */
    private AppPreferance prefs;

    /**
     * Runs before every test, so each one gets the store Backend.store() hands out and a
     * preferences wrapper over the current Robolectric application.
     */
    @Before
    public void backend() {
        store = Backend.store();
        prefs = new AppPreferance(RuntimeEnvironment.getApplication());
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void shoppingPanelListsOffersAndShopNowRecordsTheClick() {
        User u = member(10, "98");
        // Saved before the panel starts, so the click it records is filed under this member and
        // status() can find it.
        prefs.setUsr_Id(u.id);
        app.start(ShopingPanel.class, null);
        ListView offers = (ListView) app.view("earnmore_list");
        assertEquals("Travel Deals", ((ShoppingModel) offers.getAdapter().getItem(0)).getTitle());
        // A new member has no approved shopping earnings, so the total reads zero.
        assertEquals("C$ 0.00", text("shopping_total_approved"));
        app.item("earnmore_list", 0);
        assertEquals("Travel Deals", text("ofrdetail_title"));
        app.click("txtShopNow");
        // The click is checked in the store's offer statuses rather than on screen; user, offer id
        // and source must all match.
        assertTrue(status(u, "SH1001", "sp"));
        // The older details screen (nothing opens it) takes ShopingPanel's extras and reports the
        // offer the app last saved.
        prefs.setUsrOfferID("SH1002");
        // None of these extras is an offer id, so the status expected below carries SH1002, the id
        // saved in preferences just above.
        app.start(ShoppingDetails.class, new Intent().putExtra("title", "Food Delivery").putExtra("desc", "Order food")
                .putExtra("button", "Order Now").putExtra("url_link", "http://shop.example/food").putExtra("oframount", "1.00"));
        assertEquals("Food Delivery", text("eanrnext_app_name"));
        app.click("earnnxt_install");
        assertTrue(status(u, "SH1002", "em"));
    }

    @Test
    public void shopAndEarnShowsBalanceReportAndMonth() {
        // Member 40001's store record has shopping earnings from 40002, which the report check
        // below depends on.
        home("40001");
        ((ViewPager) app.view("viewpager")).setCurrentItem(2);
        app.settle();
        // The expected month total is summed from the store: only shopping transactions whose date
        // starts with the current yyyy-MM, the first seven characters of LocalDate's ISO text, are
        // counted.
        double month = 0;
        for (Txn t : store.transactions("40001")) {
            if ("shopping".equals(t.kind) && t.date.startsWith(LocalDate.now().toString().substring(0, 7))) {
                month += t.amount;
            }
        }
        // Store.money turns the sum into the two-decimal text the label is compared against
        // exactly.
        assertEquals("C$ " + Store.money(month), text("shopping_this_month"));
        app.click("shop_report_img");
        assertEquals("Shop_EarnReport", app.current().getClass().getSimpleName());
        assertTrue(app.screen(), app.screen().contains("Level 1 shopping earning from 40002"));
        app.back();
        app.click("ll_shopping_top_layout");
        // The year spinner is taken to start at 2015, so the current year's position is its offset
        // from 2015.
        app.item("arr_year_spnr", LocalDate.now().getYear() - 2015);
        app.click("arr_search_btn");
        assertEquals("C$ " + Store.money(month), text("arr_total_earnings"));
    }

    @Test
    public void shopOffersAreListedOnceAfterPagingAwayAndBack() {
        home("40001");
        // Paged without the scroll animation, which Robolectric never finishes: a page two or
        // more away drops its view, as on a phone.
        ViewPager pager = (ViewPager) app.view("viewpager");
        pager.setCurrentItem(2, false);
        app.settle();
        // Row count on the first visit; if the page appended its offers again when its view was
        // rebuilt, the count after returning would be larger.
        int offers = ((RecyclerView) app.view("rvShopEarn")).getAdapter().getItemCount();
        // Page 5 is three pages from page 2, so page 2's view is dropped and made again on the way
        // back.
        pager.setCurrentItem(5, false);
        app.settle();
        pager.setCurrentItem(2, false);
        app.settle();
        assertEquals(offers, ((RecyclerView) app.view("rvShopEarn")).getAdapter().getItemCount());
    }

    @Test
    public void myShopDashboardUplineAchievementsAndTransactions() {
        User u = member(10, "98");
        // A pending level-2 commission of 7.25 from 40002 goes straight into the store before the
        // home screen loads.
        myshopCredit(u, 7.25, 2);
        home(u.id);
        // Dashboard tile 13 opens the MyShop dashboard.
        app.item("rv_dashboard_menu", 13);
        assertEquals("MyShop_Dashboard", app.current().getClass().getSimpleName());
        // Screen dumps pair a view id with its text as "#id: text", so this checks the earnings
        // view itself and not just any text.
        assertTrue(app.screen(), app.screen().contains("Level 7") && app.screen().contains("#aj_earning_1: C$ 7.25"));
        app.click("tv_myshop_upline");
        assertTrue(app.screen(), app.screen().contains(store.user("40001").name));
        app.back();
        app.click("tv_myshop_achivement");
        assertTrue(app.screen(), app.screen().contains("Crown Diamond"));
        app.back();
        // Two backs leave the upline and dashboard screens and return to the home tiles.
        app.back();
        app.item("rv_dashboard_menu", 5);
        app.click("tv_myshop_trans");
        // The description and the "(pending)" mark come from the credit that myshopCredit wrote.
        assertTrue(app.screen(), app.screen().contains("MyShop level 2 commission (pending)"));
    }

    @Test
    public void redeemShopCheckoutPaysFromTheBalance() {
        // A balance of 400 covers the product; checkout takes C$ 5 off, leaving the 395 checked at
        // the end.
        User u = member(400, "98");
        home(u.id);
        // Nothing in the app opens the redeem shop; it takes the balance the home screen saved.
        app.start(Shopping_Redeem_Activity.class, null);
        // The buy control sits inside the row, so the row's child view is clicked rather than the
        // row.
        clickInRow("rvShoppingRedeemOffer", 0, "relShoppingReedemBuy");
        assertEquals("Steel Water Bottle", text("txtDetailProductName"));
        app.click("relDetailBuyNow");
        app.click("relAddAddress");
        // type returns the driver, so the fields are filled in one chain before the address is
        // saved.
        app.type("edt_user_name", "Asha Rao").type("edt_mobile_number", "9876543210")
                .type("edt_user_address", "12 Hill Road").type("edt_email_landmark", "Near the park")
                .type("edt_city", "Pune").type("edt_state", "Maharashtra").type("edt_pincode", "411001");
        app.click("relAddNewAddress");
        assertTrue(app.screen(), app.screen().contains("12 Hill Road"));
        app.click("relDeliverHere");
        // The shown balance is the 400 the home screen saved for this member.
        assertEquals("Champ $400", text("txtAvailableBalance"));
        app.click("relCheckOut");
        assertTrue(app.screen(), app.screen().contains("has been placed. C$ 5.00 has been deducted"));
        // 400 less the 5.00 deducted.
        assertEquals(395.0, store.user(u.id).balance, 0.001);
    }

    @Test
    public void myShopOrderFromTheCartIsPlacedAndListed() {
        User u = member(10, "98");
        home(u.id);
        // Stores the token the MyShop address and order calls use; without it the address list
        // stays empty, as another test shows.
        token();
        app.start(ProductInfoActivity.class, new Intent().putExtra("product_detail", product()).putExtra("category_id", "3"));
        app.click("iv_slide_image");
        assertEquals("ImagePreview", app.current().getClass().getSimpleName());
        app.back();
        app.click("btn_buy_now");
        // One press of plus makes the quantity two, so the total is 2 × 299 = 598.
        app.click("btn_qty_plus");
        assertEquals("₹598", text("tv_cart_total"));
        app.click("btn_cart_buy");
        // Picks the payment choice that leads on to the address list.
        app.click("cc_meesho");
        app.click("fab_add_address");
        app.type("et_name", "Asha Rao").type("et_email", "asha@example.com").type("et_mobileno", "9876543210")
                .type("et_adrs_1", "12 Hill Road").type("et_adrs_2", "Kothrud").type("et_city", "Pune")
                .type("et_state", "Maharashtra").type("et_pin", "411001");
        app.click("btn_submit");
        // -1 is DialogInterface.BUTTON_POSITIVE; it closes the success dialog.
        app.dialog(-1);
        // Editing the saved address and submitting it unchanged saves it as it was.
        clickInRow("user_address_list", 0, "ic_edit_address");
        app.click("btn_submit");
        assertTrue(app.screen(), app.screen().contains("Address Added Successfully"));
        app.dialog(-1);
        // The newest stored address joins both address lines with a single space, "12 Hill Road"
        // and "Kothrud".
        assertEquals("12 Hill Road Kothrud", store.shop.addresses.get(store.shop.addresses.size() - 1).address);
        // Tapping the row's text selects that address for the order.
        clickInRow("user_address_list", 0, "tv_text");
        app.click("btn_place_order");
        assertEquals("Order_placed", app.current().getClass().getSimpleName());
        app.start(MyShopOrderHistory.class, new Intent().putExtra("sort_type", "1"));
        assertTrue(app.screen(), app.screen().contains("Travel Mug"));
        // The history lists the two-mug cart at 598 with a "+ Rs" prefix.
        assertTrue(app.screen(), app.screen().contains("+ Rs 598.00"));
    }

    @Test
    public void paytmReferenceForAnOrderIsRecorded() {
        User u = member(10, "98");
        home(u.id);
        token();
        // A created order at 299 is put straight into the store; its id, total and name fill the
        // model below.
        ShopData.Order o = order(u);
        OrderDataModel m = new OrderDataModel();
        m.setName("Asha Rao");
        m.setAddress("12 Hill Road");
        m.setCity("Pune");
        m.setState("Maharashtra");
        m.setPincode("411001");
        m.setMobileNumber("9876543210");
        m.setQuantity("1");
        // Id and cost go in as strings, the form OrderDataModel holds them in.
        m.setOrderid(String.valueOf(o.id));
        m.setOrderCost(String.valueOf(o.total));
        m.setOrderTitle(o.productName);
        // The order list that opened this screen is not in the app; it passed the order like this.
        app.start(OrderDetailsActivity.class, new Intent().putExtra("data", m));
        app.click("btn_make_payment");
        app.click("btn_confrim_payment");
        // The reference is built from the order id, so it can be matched on the same order object
        // afterwards.
        app.type("et_paytm_txn", "PTM" + o.id);
        app.click("btn_submit_conf");
        assertTrue(app.screen(), app.screen().contains("has been received and will be verified shortly"));
        // o is the object the store holds, so the status and reference the server sets are seen
        // here without reloading.
        assertEquals("payment_submitted", o.status);
        assertEquals("PTM" + o.id, o.paymentReference);
    }

    @Test
    public void tccQuoteForTheCart() {
        User u = member(10, "98");
        home(u.id);
        app.start(CartActivity.class, new Intent().putExtra("product_detail", product()));
        app.click("btn_cart_buy");
        app.click("cc_tcc");
        assertEquals("PayWithTCC", app.current().getClass().getSimpleName());
        // Rs 299 and 20% charges at Rs 150 a coin.
        assertEquals("Total Payable TCC :2.392", text("tv_total_payabletcc"));
    }

    @Test
    public void bankPayoutFromRedeemBehindTheTransactionPassword() {
        // 40 covers the 15 requested and leaves 25.
        User u = member(40, "98");
        // KYC images and bank details are set on the user object, which gives the bank screen the
        // account number it shows.
        kyc(u);
        home(u.id);
        app.item("rv_dashboard_menu", 10);
        // Tile 10, Redeem, first asks for the transaction password member() set.
        app.type("et_TransPsswd", u.tpassword);
        app.click("btn_submit");
        assertTrue(app.screen(), !app.screen().contains("tv_kyc_status"));   // no earning of C$ 5 yet
        app.click("btn_bank");
        // The first bank attempt is stopped because the mobile number is not verified, and the app
        // stays on the password screen.
        assertTrue(app.screen(), app.screen().contains("Kindly Verify Your Mobile Number Before Redeem"));
        assertEquals("TransactionPsswd", app.current().getClass().getSimpleName());

        // Marking the number verified on the stored user lets the second pass reach the bank form.
        u.mobileVerified = true;
        app.back();
        // Redeem is reopened from the tile because the password gate must be passed again.
        app.item("rv_dashboard_menu", 10);
        app.type("et_TransPsswd", u.tpassword);
        app.click("btn_submit");
        app.click("btn_bank");
        assertEquals("123456789012", text("txt_bank_account"));
        app.type("et_bank_amount", "15");
        app.click("btn_bank_redeem");
        // Only the last four digits of the account are shown.
        assertTrue(app.screen(), app.screen().contains("Your request of C$ 15.00 to bank account XXXX9012 has been submitted"));
        assertEquals(25.0, store.user(u.id).balance, 0.001);
        // The withdrawal is this member's latest transaction and is still pending.
        assertEquals("pending", last(u).status);
    }

    @Test
    public void paypalPayoutAbroad() {
        User u = paypalRequestOf60();
        app.click("btn_confirm");
        // The confirmation text lives in txt_msg, the view the refused case must not show.
        assertTrue(app.screen(), text("txt_msg").startsWith("Your PayPal withdrawal of C$ 60.00 to asha@example.com"));
        // 80 less the 60 withdrawn.
        assertEquals(20.0, store.user(u.id).balance, 0.001);
    }

    @Test
    public void rechargePayoutFromTheBalance() {
        User u = member(30, "98");
        home(u.id);
        // Redeem's recharge button is hidden for every country; this is what it would open.
        app.start(Recharge_Pay.class, new Intent().putExtra("transPass", u.tpassword));
        app.type("et_CntryNo_reqrec", "9876543210").type("et_amount_reqrec", "199");
        // Operator row 1 is the one the confirmation names.
        app.item("spn_operator_reqrec", 1);
        app.click("btn_rcharge_reqrec");
        assertEquals("Jio", text("txt_operator"));
        app.click("btn_confirm");
        // The rupee amount is converted: C$ 3.26 comes off the balance of 30, leaving 26.74.
        assertEquals("Recharge of Rs 199.00 for 919876543210 is in process. C$ 3.26 has been deducted", text("txt_msg"));
        assertEquals(26.74, store.user(u.id).balance, 0.001);
    }

    @Test
    public void transferMovesTheTypedAmountToTheTypedReferId() {
        User sponsor = member(1, "98");
        User friend = member(2, "98");
        User u = member(20, "98");
        // Both the stored sponsor and the saved refer id point at sponsor, whose balance is then
        // checked to stay at 1.
        u.sponsor = sponsor.referid;
        home(u.id);
        prefs.setRefer_id(sponsor.referid);
        transfer(friend.referid, "15");
        assertEquals("C$ 15.00 transferred to " + friend.referid + " (Asha Rao)", text("recharge_status"));
        assertEquals(friend.referid, text("transfered_refer_value"));
        assertEquals("15", text("transfered_amount_value"));
        // 20 less 15 leaves 5; the friend goes from 2 to 17; the sponsor keeps its 1, so no cut is
        // taken from the transfer.
        assertEquals(5.0, store.user(u.id).balance, 0.001);
        assertEquals(17.0, store.user(friend.id).balance, 0.001);
        assertEquals(1.0, store.user(sponsor.id).balance, 0.001);
        // The comment typed in transfer() ends the receiving member's transaction description.
        assertTrue(last(friend).description.endsWith("For the shop order"));
        // The stated minimum, C$ 5, goes through too.
        transfer(friend.referid, "5");
        assertEquals("C$ 5.00 transferred to " + friend.referid + " (Asha Rao)", text("recharge_status"));
    }

    @Test
    public void cashWalletReportFromTheHomeTile() {
        home("40001");
        // Tile 14 opens the cash wallet report.
        app.item("rv_dashboard_menu", 14);
        assertEquals("CashWalletReport", app.current().getClass().getSimpleName());
        // The store data of 40001 includes a shopping cashback line that this report lists.
        assertTrue(app.screen(), app.screen().contains("Shopping cashback: Amazon"));
        assertTrue(app.screen(), app.screen().contains("#tv_cw_total: C$ "));
    }

    @Test
    public void champCoinWithdrawalIsListed() {
        User u = member(30, "98");
        kyc(u);
        home(u.id);
        // Redeem hides its champ coin button; it would open this with the transaction password.
        app.start(ChampCoin_Withdraw.class, new Intent().putExtra("pass", u.tpassword));
        // 12 of the member's 30 goes to coins, leaving 18.
        app.type("et_coin_wallet_address", "CC1WALLET9Z").type("et_coin_amount", "12");
        app.click("btn_coin_withdraw");
        assertTrue(app.screen(), app.screen().contains("Your request of C$ 12.00 in champ coins to wallet CC1WALLET9Z"));
        assertEquals(18.0, store.user(u.id).balance, 0.001);
        // Closes the success dialog before the home tiles are used again.
        app.dialog(-1);
        app.item("rv_dashboard_menu", 5);
        // The champ coin list on the transactions screen shows the pending withdrawal and its
        // negative amount.
        app.click("tv_champcoin_trans");
        assertTrue(app.screen(), app.screen().contains("Champ coin withdrawal to CC1WALLET9Z (pending)"));
        assertTrue(app.screen(), app.screen().contains("-12.00"));
    }

    @Test
    public void proVersionPurchaseStaysUnpaid() {
        User u = member(30, "98");
        home(u.id);
        // No screen opens the pro-version password gate; it is started as it is.
        app.start(IJ_TransactionPsswd_Activity.class, null);
        app.type("et_TransPsswd", u.tpassword);
        app.click("btn_submit");
        // Paying from the wallet ends in failure: the balance stays at 30 and the failed screen
        // opens.
        app.click("btn_pro_pay_wallet");
        assertTrue(app.screen(), app.screen().contains("Payment not completed. The Pro Version is not activated."));
        app.dialog(-1);
        assertEquals("IJ_Transfailed", app.current().getClass().getSimpleName());
        assertEquals(30.0, store.user(u.id).balance, 0.001);
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void checkoutBelowTheTotalShowsInsufficientBalanceAndOrdersNothing() {
        User u = member(3, "98");
        home(u.id);
        // Order count beforehand, to show that the refused checkout adds none.
        int orders = store.shop.orders.size();
        // The intent gives a current balance of 3.0 against a discounted price of 310.0, so the
        // balance check must fail.
        app.start(CheckOut_Activity.class, new Intent().putExtra("productid", 101).putExtra("productPrice", 399.0)
                .putExtra("productDiscountRate", 22.31).putExtra("productShippingCharge", 0.0)
                .putExtra("productSellerId", 1).putExtra("selected_address_id", 0)
                .putExtra("selected_Product_Size_Id", 0).putExtra("select_Product_Color", "")
                .putExtra("productDiscountedPrice", 310.0).putExtra("current_balance", 3.0)
                .putExtra("productName", "Steel Water Bottle"));
        app.click("relCheckOut");
        assertTrue(app.screen(), app.screen().contains("Insufficient Balance  !!"));
        assertEquals(orders, store.shop.orders.size());
    }

    @Test
    public void wrongTransactionPasswordKeepsRedeemClosed() {
        User u = member(40, "98");
        home(u.id);
        app.item("rv_dashboard_menu", 10);
        // Any password other than the 4321 member() sets is refused.
        app.type("et_TransPsswd", "9999");
        app.click("btn_submit");
        assertTrue(app.screen(), app.screen().contains("Invalid transaction password"));
        // No bank button in the dump means the redeem choices never opened.
        assertTrue(app.screen(), !app.screen().contains("btn_bank"));
    }

    @Test
    public void myShopAddressesNeedTheTokenFromTheTicketScreen() {
        User u = member(10, "98");
        home(u.id);
        // The same cart intent is used for both starts; only the saved token differs between them.
        Intent cart = new Intent().putExtra("cartvalue", product()).putExtra("payment", "meesho").putExtra("from", "");
        app.start(ShippingAddressList.class, cart);
        // With no token saved, the list shows its empty-state view.
        assertTrue(app.screen(), app.screen().contains("#tv_no_address_found"));
        app.back();
        token();
        app.start(ShippingAddressList.class, cart);
        assertTrue(app.screen(), !app.screen().contains("#tv_no_address_found"));
    }

    @Test
    public void payoutsCheckTheTransactionPasswordAndKyc() {
        User u = member(30, "98");
        home(u.id);
        // The correct password is sent, so the refusal can only come from the missing KYC.
        app.start(ChampCoin_Withdraw.class, new Intent().putExtra("pass", u.tpassword));
        app.type("et_coin_wallet_address", "CC1WALLET9Z").type("et_coin_amount", "12");
        app.click("btn_coin_withdraw");
        assertTrue(app.screen(), app.screen().contains("Kindly complete your KYC"));
        app.dialog(-1);
        kyc(u);
        // With KYC now filled in, a wrong password is passed in the intent.
        app.start(ChampCoin_Withdraw.class, new Intent().putExtra("pass", "1111"));
        app.type("et_coin_wallet_address", "CC1WALLET9Z").type("et_coin_amount", "12");
        app.click("btn_coin_withdraw");
        assertTrue(app.screen(), app.screen().contains("Invalid transaction password"));
        // Neither refusal takes anything from the 30.
        assertEquals(30.0, store.user(u.id).balance, 0.001);
    }

    @Test
    public void paypalPayoutTheServerRefusesShowsItsReasonAndNoSuccess() {
        User u = paypalRequestOf60();
        // Spent elsewhere in the meantime.
        store.user(u.id).balance = 30;
        app.click("btn_confirm");
        // Read once, so both checks look at the same dump.
        String screen = app.screen();
        assertTrue(screen, screen.contains("You don't have sufficient balance"));
        // No txt_msg view means the success screen never appeared.
        assertFalse(screen, screen.contains("txt_msg"));
        assertEquals(30.0, store.user(u.id).balance, 0.001);
    }

    @Test
    public void transferAboveTheBalanceIsRefused() {
        User sponsor = member(1, "98");
        User u = member(3, "98");
        home(u.id);
        // 30 is asked for with only 3 held.
        transfer(sponsor.referid, "30");
        assertTrue(app.screen(), text("recharge_status").startsWith("You don't have sufficient balance"));
        // Both balances stay as they were.
        assertEquals(3.0, store.user(u.id).balance, 0.001);
        assertEquals(1.0, store.user(sponsor.id).balance, 0.001);
    }

    @Test
    public void myShopTransactionsFilterByLevel() {
        User u = member(10, "98");
        myshopCredit(u, 7.25, 2);
        // Level 0 is the member's own sale, credited from its own id.
        myshopCredit(u, 1.5, 0);
        home(u.id);
        app.start(MyShopTransaction.class, null);
        assertTrue(app.screen(), app.screen().contains("+7.25") && app.screen().contains("+1.50"));
        // The floating button opens the filter panel; the level card opens the single-choice list
        // that choose() picks from.
        app.click("fab");
        app.click("card_view_offer_level");
        // Row 3 of the level list keeps the level-2 credit and drops the level-0 sale, as the next
        // check shows.
        choose(3);
        app.click("shop_applyfilter");
        assertTrue(app.screen(), app.screen().contains("+7.25") && !app.screen().contains("+1.50"));
    }

    // ------------------------------------------------------------------ helpers

    private void myshopCredit(User u, double amount, int level) {
        // Builds a MyShop credit that the transaction screens list: type C, kind myshop, status
        // pending, dated today as yyyy-MM-dd.
        Txn t = new Txn();
        t.userId = u.id;
        t.amount = amount;
        t.type = "C";
        t.kind = "myshop";
        t.level = level;
        // Level 0 is a sale from the member itself; any other level is a commission from 40002
        // named after its level, so level 2 gives "MyShop level 2 commission".
        t.fromId = level == 0 ? u.id : "40002";
        t.description = level == 0 ? "MyShop sale" : "MyShop level " + level + " commission";
        t.status = "pending";
        t.date = LocalDate.now().toString();
        // Added under the store's lock, as member() and order() also do.
        synchronized (store) {
            store.shop.myshop.add(t);
        }
    }

    /** A member abroad with C$ 80 asks, from the Redeem tile, for C$ 60 to PayPal, up to the confirmation. */
    private User paypalRequestOf60() {
        User u = member(80, "1");
        home(u.id);
        // Country 1 is saved in preferences as well as on the stored user, so the screens see the
        // same country.
        prefs.setUsrCountryID("1");
        app.item("rv_dashboard_menu", 10);
        app.type("et_TransPsswd", u.tpassword);
        app.click("btn_submit");
        app.click("btn_paypal");
        // Row 0 of the international list is the PayPal choice, which leads to the PayPal id
        // field.
        app.item("rv_international_withdraw", 0);
        app.type("et_paypal_id", "asha@example.com").type("et_paypal_amount", "60");
        // Stops at the confirmation; callers then press btn_confirm, or change the balance first.
        app.click("btn_paypal_continue");
        return u;
    }

    /** Transfer Money in the home screen's fragment container, filled in and confirmed. */
    private void transfer(String referId, String amount) {
        // Puts TransferMoney in the current activity's container through the app's own helper;
        // settle lets it attach and show its fields.
        HelperMethod.replaceFragment((AppCompatActivity) app.current(), new TransferMoney(), 0);
        app.settle();
        app.type("transfer_refer_value", referId).type("transfer_rupee_value", amount)
                .type("transfer_comment_text", "For the shop order");
        app.click("transfer_submit_btn");
        // -1 is the positive button of the result dialog; recharge_status is read by callers after
        // it closes.
        app.dialog(-1);
    }

    /**
     * The member's latest transaction; an empty list ends in an index error.
     */
    private Txn last(User u) {
        List<Txn> all = store.transactions(u.id);
        return all.get(all.size() - 1);
    }

    /**
     * A ClassCastException follows if the id names a view that is not a TextView.
     */
    private String text(String id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    /** Picks a row of the single-choice list in the dialog on top. */
    private void choose(int position) {
        // The app may show either dialog class, and each exposes its own getListView.
        Dialog d = ShadowDialog.getLatestDialog();
        ListView l = d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getListView()
                : ((android.app.AlertDialog) d).getListView();
        // getChildAt takes the position as a child index, so it only matches while the list shows
        // from its first row.
        l.performItemClick(l.getChildAt(position), position, l.getItemIdAtPosition(position));
        app.settle();
    }

    /** A fresh member under 40001 with this balance and country, no device lock. */
    private User member(double balance, String country) {
        // A JSON round trip copies 40002 so the new member starts from a full record while 40002's
        // own record stays untouched.
        Gson gson = new Gson();
        User u;
        synchronized (store) {
            u = gson.fromJson(gson.toJson(store.user("40002")), User.class);
            u.balance = balance;
            u.country = country;
            // An empty imei leaves no device bound to the member.
            u.imei = "";
            u.tpassword = "4321";
            u.name = "Asha Rao";
            // nanoTime keeps each email distinct among the members made in one run.
            u.email = "asha" + System.nanoTime() + "@example.com";
            u.sponsor = "40001";
            store.addUser(u);
        }
        return u;
    }

    private void kyc(User u) {
        // Sets the KYC images and bank details on the user object; kycName matches the member's
        // name.
        u.panImage = "pan.jpg";
        u.idImage = "id.jpg";
        u.chequeImage = "cheque.jpg";
        u.bankAccount = "123456789012";
        u.bankIfsc = "SBIN0001234";
        u.bankName = "State Bank";
        u.kycName = u.name;
    }

    /** From the launcher to the home screen with the member's id saved, as after a login. */
    private void home(String id) {
        // The id is saved before the splash starts, so the splash goes on to the home screen.
        prefs.setUsr_Id(id);
        app.start(SplashScreen.class, null);
    }

    /** The access token the MyShop paths need: the Create Ticket screen fetches and keeps it. */
    private void token() {
        // Tile 15 is Create Ticket; opening it and going back is enough to store the token.
        app.item("rv_dashboard_menu", 15);
        app.back();
        // Fails here with "no token", rather than later inside a MyShop screen.
        assertTrue("no token", prefs.getUserToken() != null && !prefs.getUserToken().isEmpty());
    }

    private boolean status(User u, String offerId, String source) {
        // Scans every stored status and returns true at the first one with the same user, offer
        // and source.
        for (OfferData.OfferStatus s : store.offerData.statuses) {
            if (u.id.equals(s.userId) && offerId.equals(s.offerId) && source.equals(s.source)) {
                return true;
            }
        }
        return false;
    }

    private static MyShopModel product() {
        // Writes fourteen strings in the order MyShopModel's CREATOR reads them back; changing
        // that order or count changes the model that is built.
        Parcel p = Parcel.obtain();
        for (String s : new String[]{"M501", "Travel Mug", "Steel, 350 ml", "Keeps drinks hot", "Dishwasher safe",
                "http://img.example/mug1.jpg", "http://img.example/mug2.jpg", "http://img.example/mug3.jpg",
                "450", "299", "", "http://shop.example/mug", "", ""}) {
            p.writeString(s);
        }
        // Rewinds so the CREATOR reads from the first string.
        p.setDataPosition(0);
        MyShopModel m = MyShopModel.CREATOR.createFromParcel(p);
        // The parcel is returned to the pool once the model has been read from it.
        p.recycle();
        return m;
    }

    private ShopData.Order order(User u) {
        synchronized (store) {
            ShopData.Order o = new ShopData.Order();
            // Ids follow the order count: 7001 for an empty list, 7002 after one order.
            o.id = 7001 + store.shop.orders.size();
            o.userId = u.id;
            o.source = "myshop";
            o.productId = "M501";
            o.productName = "Travel Mug";
            o.quantity = 1;
            o.price = 299;
            o.total = 299;
            o.paymentMethod = "paytm";
            o.status = "created";
            o.date = LocalDate.now().toString();
            store.shop.orders.add(o);
            return o;
        }
    }

    /** Clicks a view inside one row of a RecyclerView (rows whose own views take the click). */
    private void clickInRow(String id, int position, String childId) {
        RecyclerView r = (RecyclerView) app.view(id);
        // Lays the list out 1080 wide and up to 20000 high so its rows exist as views; before a
        // layout, findViewByPosition finds none.
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        r.layout(0, 0, 1080, r.getMeasuredHeight());
        View row = r.getLayoutManager().findViewByPosition(position);
        // The child id is looked up by name in the app package, so any id from the row layout can
        // be given as a string.
        row.findViewById(row.getResources().getIdentifier(childId, "id", "com.dorletra")).performClick();
        app.settle();
    }
}
