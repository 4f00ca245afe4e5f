package app.binding;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valnelor.R;
import com.valnelor.product.vacation.traveltw.model.searchresult.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.order.viewmodel.FormViewModel;
import payment.PaymentViewModel;
import pridadex.binding.MbrSeatInfoBinding;
import app.ticket.model.ResultItemViewModel;
import item.DetailItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Bindings that no screen brings in: inflated through the app's mapper, they show their view model's values. */
@RunWith(AppTestRunner.class)
public class BindingKindsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private <T extends ViewDataBinding> T inflate(int layout) {
        return DataBindingUtil.inflate(LayoutInflater.from(app), layout, null, false);
    }

    @Test
    public void plainBindingShowsItsItem() {
        InfoTextBinding binding = inflate(R.layout.three_text);
        DetailItem item = new DetailItem();
        item.setTexts("東京五日", "成田機場出發", "NT$ 32,900");
        binding.setItem(item);
        binding.executePendingBindings();
        assertEquals("東京五日", binding.titleView.getText().toString());
        assertEquals("成田機場出發", binding.subtitleView.getText().toString());
        assertEquals("NT$ 32,900", binding.priceView.getText().toString());
    }

    @Test
    public void bindingWithAnIncludeBindsBoth() {
        ProductCardBinding2 binding = inflate(R.layout.ticket_item);
        assertTrue(binding.spaceBinding instanceof ContainerTitleBindingImpl);
        Result result = new Result();
        result.name = "花蓮太魯閣一日遊";
        result.price = 1880;
        result.travelDay = 1;
        ResultItemViewModel item = new ResultItemViewModel();
        item.bind(result, 0);
        binding.setItem(item);
        binding.executePendingBindings();
        assertEquals("花蓮太魯閣一日遊", binding.priceText.getText().toString());
        assertEquals("1,880", binding.dateText.getText().toString());
        assertEquals("1天", binding.titleText.getText().toString());
        // no discount: its label is hidden
        assertEquals(View.GONE, binding.subtitleText.getVisibility());
    }

    @Test
    public void bindingFollowsItsObservableFields() {
        LoginFormBinding binding = inflate(R.layout.form3);
        FormViewModel form = new FormViewModel();
        form.getTitleText().set("查詢訂單");
        binding.setViewModel(form);
        binding.executePendingBindings();
        assertEquals("查詢訂單", binding.titleText.getText().toString());
        form.getSubtitleText().set("請輸入訂購人 e-mail");
        form.getTitleText().set("查詢會員訂單");
        binding.executePendingBindings();
        assertEquals("查詢會員訂單", binding.titleText.getText().toString());
        assertEquals("請輸入訂購人 e-mail", binding.subtitleText.getText().toString());
    }

    @Test
    public void formBindingShowsTheNumberInItsTaggedView() {
        FormBinding binding = inflate(R.layout.row_card_form);
        PaymentViewModel form = new PaymentViewModel();
        form.getNumberInput().setValue("123456789012");
        binding.setViewModel(form);
        binding.executePendingBindings();
        assertEquals("123456789012", binding.titleView.getText().toString());
        assertNull(binding.titleView.getTag());
        assertEquals("", ((TextView) binding.getRoot().findViewById(R.id.textView4)).getText().toString());
    }

    @Test
    public void headerBindsWithoutItsItem() {
        ClickableItemBinding header = inflate(R.layout.header);
        header.executePendingBindings();
        header.setItem(null);
        header.executePendingBindings();
        assertEquals("", header.titleText.getText().toString());
    }

    @Test
    public void ruleRowBindsBeforeItsModel() {
        SummaryBinding rule = inflate(R.layout.row_summary);
        rule.executePendingBindings();
        assertEquals("", rule.titleText.getText().toString());
    }

    @Test
    public void paxTabBindsBeforeItsModel() {
        MbrSeatInfoBinding tab = inflate(R.layout.mbr_seat_info);
        tab.executePendingBindings();
        assertEquals("", tab.titleText.getText().toString());
    }
}
