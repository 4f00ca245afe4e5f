/*
 * Maps layout ids to binding objects through two parallel tables: BINDINGS holds each layout's
 * name and binding class name, and LAYOUT_IDS holds the layout's resource id at the same index.
 * getDataBinder finds the id, checks that the root view's tag names that layout, then builds the
 * binding by reflection; getLayoutId goes the other way, from a tag to an id. Both arrays must
 * keep the same order and length, since an index found in one is used to read the other.
 */
package app.binding;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valnelor.R;

import java.lang.reflect.Constructor;

/**
 * The app's data-binding mapper (what the data binding compiler would generate as the app's
 * DataBinderMapperImpl): each binding layout, whose root carries the tag layout/NAME_0, maps to the
 * binding class that binds it. Written by src/build/genres.py from the binding classes and the code
 * that inflates them; the binding classes are created by name, so a binding left out of the build
 * makes its layout unbound instead of the mapper uncompilable.
 */
public class AppDataBinderMapper extends DataBinderMapper {

    /** layout name, binding class. */
    private static final String[][] BINDINGS = {
            {"activity_game_receive", "app.binding.FormInputBinding"},
            {"activity_gifts_list", "app.binding.RecyclerListBinding"},
            {"activity_mbr_emoney_detail", "app.binding.ComposeFrameBinding"},
            {"activity_mbr_emoney_search", "app.binding.ComposeBinding2"},
            {"activity_mbr_esunbank", "app.binding.EsunCardBinding"},
            {"activity_mbr_friend_list", "com.valnelor.member.model.MBRFriendListBindingImpl"},
            {"activity_mbr_main_setting", "app.binding.SettingsBinding2"},
            {"activity_mbr_news", "app.binding.ContainerBinding"},
            {"activity_mbr_seat", "pridadex.binding.SeatSummaryBindingImpl"},
            {"activity_mbrfl_seat_info", "pridadex.binding.PridaDexRecyclerBindingImpl"},
            {"activity_pmt_b2e_error", "com.valnelor.payment.B2eErrorBindingImpl"},
            {"activity_pmt_b2e_human_result", "com.valnelor.payment.PaymentItemBindingImpl"},
            {"activity_ticket_passenger_alert", "app.binding.ScrollPanelBinding"},
            {"activity_tpbook", "app.binding.OrderDetailBinding"},
            {"card_item", "app.binding.CardItemBinding6Impl"},
            {"card_item2", "app.binding.TitleSubtitleBinding"},
            {"card_item3", "app.binding.CardDetailBinding"},
            {"card_item4", "app.binding.ItemCardBinding"},
            {"card_item5", "app.binding.FilterItemBinding"},
            {"card_item7", "app.binding.CardItemBindingImpl"},
            {"card_item8", "app.binding.CardItemBinding8Impl"},
            {"card_item_025c", "app.binding.ProductCardBinding"},
            {"compose_base", "app.binding.ComposeBinding"},
            {"container", "pridadex.binding.ContainerBindingImpl"},
            {"content_list", "app.binding.ListScreenBinding"},
            {"detail_internal", "app.binding.OrderThsrcDetailBinding"},
            {"flight_seat", "app.binding.SeatInfoBinding"},
            {"flight_seat_sheet_icon_description", "app.binding.IconRowBinding2"},
            {"form3", "app.binding.LoginFormBinding"},
            {"fragment_list", "app.binding.RecyclerLayoutBinding3"},
            {"gift_group", "app.binding.LinearTextBindingImpl"},
            {"header", "app.binding.ClickableItemBinding"},
            {"header2", "app.binding.ColoredCardBinding"},
            {"horizontal_scroll", "app.binding.ScrollRowBinding"},
            {"image", "app.binding.ClickableOverlayBinding"},
            {"include_vacation_filter", "app.binding.VacationFilterBinding2"},
            {"include_vacation_filter_option_title_bar", "app.binding.VacationFilterTitleBarBinding"},
            {"include_view_app_only_space", "app.binding.ContainerTitleBindingImpl"},
            {"info_text2", "app.binding.PriceTextBinding2"},
            {"item_b2e_auto_err", "com.valnelor.payment.B2eAutoErrBindingImpl"},
            {"item_detail", "app.binding.ItemDetailBindingImpl"},
            {"item_info", "app.binding.ItemImageBinding"},
            {"item_row", "app.binding.CardDetailBinding2"},
            {"list_item2", "app.binding.ArticleItemBinding"},
            {"mbr_seat_info", "pridadex.binding.MbrSeatInfoBindingImpl"},
            {"open_chat_info_fragment", "solvolin.SolvoLinBindingImpl"},
            {"order_result_item", "app.binding.OrderResultItemBindingImpl"},
            {"page_content", "app.binding.FragmentDetailBinding"},
            {"pager_layout", "app.binding.ImgSliderBinding"},
            {"plus_minus", "app.binding.PlusMinusBinding2"},
            {"profile_info_fragment", "solvolin.ProfileInfoBindingImpl"},
            {"recycler", "app.binding.RecyclerLayoutBinding2"},
            {"recycler_list2", "app.binding.ItemSectionBinding"},
            {"refresh_list", "app.binding.RecyclerLayoutBinding"},
            {"result_app_only", "binding.ResultAppOnlyBindingImpl"},
            {"row_card_form", "app.binding.FormBinding2"},
            {"row_mbr_level_result", "app.binding.StatusItemBinding"},
            {"row_summary", "app.binding.ColoredTextBinding"},
            {"seat_info_item_028e", "pridadex.binding.SeatInfoItemBindingImpl"},
            {"selectable_card", "app.binding.SelectableCardBindingImpl"},
            {"simple_item", "app.binding.ListItemBinding"},
            {"summary2", "app.binding.SummaryItemBinding"},
            {"text_pair", "app.binding.CardInfoBinding"},
            {"three_section", "app.binding.VacationFilterBinding"},
            {"three_text", "app.binding.InfoTextBinding"},
            {"ticket_counter", "app.binding.TicketPlusMinusBinding"},
            {"ticket_frame_x2", "app.binding.ComposeLayoutBinding"},
            {"ticket_hsr_activity", "app.binding.TicketHsrMainBinding"},
            {"ticket_item", "app.binding.ProductCardBinding2"},
            {"tw_main", "app.binding.DetailLayoutBinding"},
            {"view_base_train", "app.binding.HsrTrainItemBinding"},
            {"view_tkt_hsr_main", "app.binding.ToggleSectionBinding"},
            {"view_tkt_hsr_ticket", "app.binding.TicketCardBinding"},
    };

    /**
     * Same order as BINDINGS: the id at index i is the layout named in BINDINGS[i][0]. Adding a
     * layout means adding a row to both tables at the same position.
     */
    private static final int[] LAYOUT_IDS = {
            R.layout.activity_game_receive,
            R.layout.activity_gifts_list,
            R.layout.activity_mbr_emoney_detail,
            R.layout.activity_mbr_emoney_search,
            R.layout.activity_mbr_esunbank,
            R.layout.activity_mbr_friend_list,
            R.layout.activity_mbr_main_setting,
            R.layout.activity_mbr_news,
            R.layout.activity_mbr_seat,
            R.layout.activity_mbrfl_seat_info,
            R.layout.activity_pmt_b2e_error,
            R.layout.activity_pmt_b2e_human_result,
            R.layout.activity_ticket_passenger_alert,
            R.layout.activity_tpbook,
            R.layout.card_item,
            R.layout.card_item2,
            R.layout.card_item3,
            R.layout.card_item4,
            R.layout.card_item5,
            R.layout.card_item7,
            R.layout.card_item8,
            R.layout.card_item_025c,
            R.layout.compose_base,
            R.layout.container,
            R.layout.content_list,
            R.layout.detail_internal,
            R.layout.flight_seat,
            R.layout.flight_seat_sheet_icon_description,
            R.layout.form3,
            R.layout.fragment_list,
            R.layout.gift_group,
            R.layout.header,
            R.layout.header2,
            R.layout.horizontal_scroll,
            R.layout.image,
            R.layout.include_vacation_filter,
            R.layout.include_vacation_filter_option_title_bar,
            R.layout.include_view_app_only_space,
            R.layout.info_text2,
            R.layout.item_b2e_auto_err,
            R.layout.item_detail,
            R.layout.item_info,
            R.layout.item_row,
            R.layout.list_item2,
            R.layout.mbr_seat_info,
            R.layout.open_chat_info_fragment,
            R.layout.order_result_item,
            R.layout.page_content,
            R.layout.pager_layout,
            R.layout.plus_minus,
            R.layout.profile_info_fragment,
            R.layout.recycler,
            R.layout.recycler_list2,
            R.layout.refresh_list,
            R.layout.result_app_only,
            R.layout.row_card_form,
            R.layout.row_mbr_level_result,
            R.layout.row_summary,
            R.layout.seat_info_item_028e,
            R.layout.selectable_card,
            R.layout.simple_item,
            R.layout.summary2,
            R.layout.text_pair,
            R.layout.three_section,
            R.layout.three_text,
            R.layout.ticket_counter,
            R.layout.ticket_frame_x2,
            R.layout.ticket_hsr_activity,
            R.layout.ticket_item,
            R.layout.tw_main,
            R.layout.view_base_train,
            R.layout.view_tkt_hsr_main,
            R.layout.view_tkt_hsr_ticket,
    };

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A linear search in which the first matching id wins, so a duplicate id would always use
        // the earlier row.
        for (int i = 0; i < LAYOUT_IDS.length; i++) {
            if (LAYOUT_IDS[i] != layoutId) {
                continue;
            }
            // The tag is how the root view shows which layout it was inflated from, so a view
            // without one is refused.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // For card_item the tag must be exactly "layout/card_item_0"; any other tag throws,
            // even one naming another listed layout.
            if (!("layout/" + BINDINGS[i][0] + "_0").equals(tag)) {
                throw new IllegalArgumentException("The tag for " + BINDINGS[i][0] + " is invalid. Received: " + tag);
            }
            // Only the first matching row is tried; if its class is absent the result is null, and
            // later rows are not searched.
            return create(BINDINGS[i][1], component, view);
        }
        // A layout id that is not in the table gives null, so that view gets no binding.
        return null;
    }

    /**
     * Builds a binding from its class name. It looks for a public two-argument constructor whose
     * second parameter is View and whose first accepts the component, then calls it with the
     * component and the view.
     */
    private static ViewDataBinding create(String className, DataBindingComponent component, View view) {
        try {
            // getConstructors lists only public constructors, so a binding whose (component, view)
            // constructor is not public is not found.
            for (Constructor<?> c : Class.forName(className).getConstructors()) {
                Class<?>[] p = c.getParameterTypes();
                // With a null component any first parameter type passes, since null fits any
                // reference type. CardItemBinding6Impl's public (DataBindingComponent, View)
                // constructor matches this way, while its three-argument one fails the length
                // check.
                if (p.length == 2 && p[1] == View.class && (component == null || p[0].isInstance(component))) {
                    return (ViewDataBinding) c.newInstance(component, view);
                }
            }
            // Reaches the catch below and leaves as a RuntimeException wrapping this exception.
            throw new NoSuchMethodException(className + "(DataBindingComponent, View)");
        } catch (ClassNotFoundException e) {
            // getDataBinder passes this null on, just as it does for an unknown layout id.
            return null;
        } catch (ReflectiveOperationException e) {
            // An exception thrown inside the binding's constructor arrives wrapped in
            // InvocationTargetException. Unwrapping it lets the original error surface, rethrown
            // unchanged when it is unchecked.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        }
    }

    /**
     * This overload serves layouts whose root is a merge tag; none are listed, so it always gives
     * null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // no merge-rooted binding layouts
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag maps to 0, which callers take as no layout.
        if (tag == null) {
            return 0;
        }
        for (int i = 0; i < BINDINGS.length; i++) {
            // Builds the same "layout/NAME_0" form that getDataBinder checks, so the two lookups
            // agree.
            if (("layout/" + BINDINGS[i][0] + "_0").equals(tag)) {
                return LAYOUT_IDS[i];
            }
        }
        // A tag that matches no row also gives 0.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only _all has a name here; every other id gives null.
        return localId == BR._all ? "_all" : null;
    }
}
