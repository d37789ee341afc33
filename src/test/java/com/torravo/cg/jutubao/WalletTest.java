/*
 * Tests the wallet screens of one user who is logged in before each test. Wallet entries are
 * seeded into that user's back-end record with `Mine.record`, and screens are opened and tapped
 * with MineTest helpers, whose `tap` returns the resulting toast text. The tests cover binding and
 * changing a bank card, the sums shown with two decimals, withdrawal limits, applying for the
 * deposit, and paged records with their detail. `wallet()` opens the wallet and waits for the back
 * end's answer: a non-zero balance, or a toast such as the one for a user with no card.
 */
package com.torravo.cg.jutubao;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.torravo.cg.jutubao.activity.BindBankActivity;
import com.torravo.cg.jutubao.activity.TibaozhengjinActivity;
import com.torravo.cg.jutubao.activity.TixianActivity;
import com.torravo.cg.jutubao.activity.UpdateBankActivity;
import com.torravo.cg.jutubao.activity.WalletActivity;
import com.torravo.cg.jutubao.activity.WalletRecordActivity;
import com.torravo.cg.jutubao.activity.WalletRecordDetailActivity;
import com.torravo.cg.jutubao.custom.XListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Mine;

import static com.torravo.cg.jutubao.MineTest.more;
import static com.torravo.cg.jutubao.MineTest.open;
import static com.torravo.cg.jutubao.MineTest.row;
import static com.torravo.cg.jutubao.MineTest.rows;
import static com.torravo.cg.jutubao.MineTest.tap;
import static com.torravo.cg.jutubao.MineTest.text;
import static com.torravo.cg.jutubao.MineTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WalletTest extends AppTest {

    /**
     * The user's JSON record in `backEnd.users`, keyed by the uid `logIn` returns. It is passed to
     * `Mine.record` to add wallet entries for that user.
     */
    private JsonObject user;

    @Before
    public void logIn() {
        user = backEnd.users.get(logIn("13900000002", "secret2"));
    }

    /** The wallet once the stand-in has answered (a user without a card gets a toast). */
    private WalletActivity wallet() throws Exception {
        // Toasts are counted first, so only a toast shown after this wallet opens ends the wait.
        int toasts = ShadowToast.shownToastCount();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // A bound user with a zero balance would show neither sign and leave the wait running
        // until it gives up.
        waitFor(() -> !"0".equals(text(wallet, R.id.activity_wallet_tv_yue)) || ShadowToast.shownToastCount() > toasts);
        return wallet;
    }

    /** Opens the bank card screen from the wallet and fills it in. */
    private BindBankActivity fillCard(WalletActivity wallet, String account) throws Exception {
        // With no card bound, the bank button opens `BindBankActivity`; once a card is bound it
        // opens `UpdateBankActivity` instead.
        wallet.findViewById(R.id.activity_wallet_btn_yhk).performClick();
        BindBankActivity bind = open(wallet, BindBankActivity.class);
        type(bind, R.id.activity_bind_bank_et_khyh, "建设银行");
        type(bind, R.id.activity_bind_bank_et_name, "张三");
        type(bind, R.id.activity_bind_bank_et_account, account);
        // The form is left unsent, so the caller taps submit and checks the message.
        return bind;
    }

    private void bindCard() throws Exception {
        // A 16-digit account is accepted, while "1234" is refused in the last test.
        assertEquals("银行卡绑定成功", tap(fillCard(wallet(), "6222021234567890"), R.id.activity_bind_bank_btn_submit));
    }

    @Test
    public void sumsShowOnceACardIsBoundAndTheCardCanBeChanged() throws Exception {
        // A 600 reward, a 50 deduction and a 1000 deposit give a balance of 600 − 50 = 550. Both
        // income sums show 600, and the deposit is shown apart from the balance.
        Mine.record(user, "发布土地信息奖励", "奖励", 600);
        Mine.record(user, "信息不实扣除", "扣除", -50);
        Mine.record(user, "缴纳保证金", "保证金", 1000);
        WalletActivity wallet = wallet();
        // Before a card is bound, the wallet answers with this toast instead of the sums.
        assertEquals("您还没有绑定银行卡", ShadowToast.getTextOfLatestToast());
        BindBankActivity bind = fillCard(wallet, "6222021234567890");
        assertEquals("银行卡绑定成功", tap(bind, R.id.activity_bind_bank_btn_submit));
        assertTrue(bind.isFinishing());

        wallet = wallet();
        assertEquals("550.00", text(wallet, R.id.activity_wallet_tv_yue));
        assertEquals("600.00", text(wallet, R.id.activity_wallet_tv_bysr));
        assertEquals("600.00", text(wallet, R.id.activity_wallet_tv_ljsr));
        assertEquals("1000.00", text(wallet, R.id.activity_wallet_tv_bzj));
        assertEquals("0.00", text(wallet, R.id.activity_wallet_tv_ljtx));
        wallet.findViewById(R.id.activity_wallet_btn_yhk).performClick();
        UpdateBankActivity update = open(wallet, UpdateBankActivity.class);
        // The bound account shows its first and last four digits with four stars between them.
        assertEquals("6222****7890", text(update, R.id.activity_update_bank_et_account));
        type(update, R.id.activity_update_bank_et_khyh, "工商银行");
        assertEquals("银行卡修改成功", tap(update, R.id.activity_update_bank_btn_submit));

        wallet = wallet();
        wallet.findViewById(R.id.activity_wallet_btn_tixian).performClick();
        // The withdrawal screen shows the changed bank and the last four digits, 7890.
        assertEquals("工商银行(7890)", text(open(wallet, TixianActivity.class), R.id.activity_tixian_tv_bank));
    }

    @Test
    public void withdrawAnAmountBetweenOneHundredAndTheBalance() throws Exception {
        Mine.record(user, "发布土地信息奖励", "奖励", 600);
        bindCard();
        WalletActivity wallet = wallet();
        wallet.findViewById(R.id.activity_wallet_btn_tixian).performClick();
        TixianActivity tixian = open(wallet, TixianActivity.class);
        EditText money = (EditText) tixian.findViewById(R.id.activity_tixian_et_money);
        money.setText("50");
        // 50 is below the 100 minimum, and 700 is over the 600 balance; 200 passes both checks.
        assertEquals("提现金额至少为100元!", tap(tixian, R.id.activity_tixian_btn_submit));
        money.setText("700");
        assertEquals("您的目前可提取的金额为600.00元!", tap(tixian, R.id.activity_tixian_btn_submit));
        money.setText("200");
        assertEquals("提现申请已提交，请等待处理", tap(tixian, R.id.activity_tixian_btn_submit));
        assertTrue(tixian.isFinishing());

        wallet = wallet();
        // After the 200 withdrawal, the balance is 600 − 200 = 400 and total withdrawn is 200.
        // Total income stays 600.
        assertEquals("400.00", text(wallet, R.id.activity_wallet_tv_yue));
        assertEquals("200.00", text(wallet, R.id.activity_wallet_tv_ljtx));
        assertEquals("600.00", text(wallet, R.id.activity_wallet_tv_ljsr));
    }

    @Test
    public void theDepositIsAppliedForOnceAndOnlyFromOneThousand() throws Exception {
        Mine.record(user, "缴纳保证金", "保证金", 500);
        bindCard();
        WalletActivity wallet = wallet();
        wallet.findViewById(R.id.activity_wallet_btn_baozhengjin).performClick();
        TibaozhengjinActivity deposit = open(wallet, TibaozhengjinActivity.class);
        assertEquals("建设银行(7890)", text(deposit, R.id.activity_tibaozhengjing_tv_bank));
        assertEquals("￥500.00", text(deposit, R.id.activity_tibaozhengjing_tv_money));
        // 500 paid is under 1000, so the claim is refused without a dialog.
        assertEquals("保证金不足1000，无法提取!", tap(deposit, R.id.activity_tibaozhengjing_btn_submit));

        Mine.record(user, "缴纳保证金", "保证金", 500);
        wallet = wallet();
        wallet.findViewById(R.id.activity_wallet_btn_baozhengjin).performClick();
        TibaozhengjinActivity again = open(wallet, TibaozhengjinActivity.class);
        // A second payment of 500 brings the deposit to 1000, and the claim now goes to a confirm
        // dialog.
        assertEquals("￥1000.00", text(again, R.id.activity_tibaozhengjing_tv_money));
        again.findViewById(R.id.activity_tibaozhengjing_btn_submit).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("提取保证金申请已提交，请等待审核", tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE)));
        assertTrue(again.isFinishing());

        // After one accepted claim, the wallet's deposit button refuses a second.
        assertEquals("您已申请过提取保证金!", tap(wallet(), R.id.activity_wallet_btn_baozhengjin));
    }

    @Test
    public void recordsListByPageAndOpenTheirDetail() throws Exception {
        for (int i = 1; i <= 11; i++) {
            // Amounts run 101 to 111, so the newest, 111, heads the first page of ten and 101
            // comes alone on the second.
            Mine.record(user, "奖励" + i, "奖励", 100 + i);
        }
        bindCard();
        WalletActivity wallet = wallet();
        wallet.findViewById(R.id.activity_wallet_btn_zhangdan).performClick();
        WalletRecordActivity records = open(wallet, WalletRecordActivity.class);
        XListView list = (XListView) records.findViewById(R.id.activity_wallet_record_listview_wdzd);
        waitFor(() -> rows(list) == 10);
        assertEquals("+111.00", text(row(list, 0), R.id.item_wallet_bill_listview_tv_money));
        more(list);
        waitFor(() -> rows(list) == 11);
        assertEquals("+101.00", text(row(list, 10), R.id.item_wallet_bill_listview_tv_money));

        // Clicking list position 1 opens the first data row, +111.00, so data rows start one
        // position after the list's first item.
        list.performItemClick(row(list, 0), 1, 1);
        WalletRecordDetailActivity detail = open(records, WalletRecordDetailActivity.class);
        assertEquals("+111.00", text(detail, R.id.activity_wallet_record_detail_tv_money));
        assertEquals("已处理", text(detail, R.id.activity_wallet_record_detail_tv_status));
        assertEquals("奖励", text(detail, R.id.activity_wallet_record_detail_tv_action));
        assertEquals("奖励11", text(detail, R.id.activity_wallet_record_detail_tv_reason));
    }

    @Test
    public void withdrawalsNeedACardAndAreRefusedPastWhatCanBeDrawn() throws Exception {
        Mine.record(user, "发布土地信息奖励", "奖励", 150);
        WalletActivity wallet = wallet();
        assertEquals("请先绑定银行卡!", tap(wallet, R.id.activity_wallet_btn_tixian));
        BindBankActivity bind = fillCard(wallet, "1234");
        assertEquals("银行卡号格式不正确", tap(bind, R.id.activity_bind_bank_btn_submit));
        assertFalse(bind.isFinishing());
        bindCard();

        wallet = wallet();
        wallet.findViewById(R.id.activity_wallet_btn_tixian).performClick();
        TixianActivity tixian = open(wallet, TixianActivity.class);
        // The deduction is recorded after the screen opened, so 150 − 100 = 50 is left. The back
        // end then refuses 120, even though it passes the screen's 100 minimum.
        Mine.record(user, "信息不实扣除", "扣除", -100);
        type(tixian, R.id.activity_tixian_et_money, "120");
        assertEquals("可提现金额不足", tap(tixian, R.id.activity_tixian_btn_submit));
        assertFalse(tixian.isFinishing());

        wallet = wallet();
        assertEquals("50.00", text(wallet, R.id.activity_wallet_tv_yue));
        // With 50 left, the wallet refuses to open the withdrawal screen at all, since its minimum
        // balance is 100.
        assertEquals("账户余额至少为100元才可以提现!", tap(wallet, R.id.activity_wallet_btn_tixian));
    }
}
