/*
 * Every edit of the keyword box rebuilds the result list. onKeywordChanged stores the trimmed
 * text, swaps the hot and result panels, shows the typed text as the first row and, for the
 * vacation kinds, fires a keyword request whose call tag carries that text. onApiResponse routes
 * replies by tag. The hot reply fills the hot panel, and a keyword reply rebuilds the result list
 * only if its text still equals the current keyword. A tapped row or the search key ends the
 * screen through choose.
 */
package com.valnelor.common.searchPlace;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.apiclient.ApiCallback;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.common.apiclient.VacationUrlBuilder;
import com.valnelor.common.searchPlace.model.Hot;
import com.valnelor.common.searchPlace.model.HotOptions;
import com.valnelor.common.searchPlace.model.Item;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The destination picker of the product searches. Extras: "type" (tkt, frn, frt, lnr, tw, twDep)
 * and "destination" (the current choice as the JSON of an {@link Item}). The user types a keyword
 * or taps a hot destination; the choice goes back as the JSON of an {@link Item} under
 * "destination". The typed keyword itself is always offered as a choice (an Item whose keywords
 * is the text); the vacation kinds also list the matching places their keyword search returns.
 */
public class SearchPlaceActivity extends BaseActivity implements ApiCallback {

    /**
     * Call tags of the two requests. The keyword tag is joined to the searched text with a
     * separator character, so each reply can be matched to the text it was asked for.
     */
    private static final String TAG_HOT = "hot";
    private static final String TAG_KEYWORDS = "keywords";

    private final Gson gson = new Gson();
    private RestApiClient apiClient;
    private final VacationUrlBuilder vacationUrlBuilder = new VacationUrlBuilder();

    private String type;
    /**
     * The current trimmed text. It starts empty, so the search key does nothing until something is
     * typed, and keyword replies are compared against it.
     */
    private String keyword = "";

    private EditText searchInput;
    private ImageView clearButton;
    private LinearLayout hotLayout;
    private LinearLayout resultLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_place);

        type = getIntent().getStringExtra("type");
        apiClient = RestApiClient.getInstance();

        searchInput = (EditText) findViewById(R.id.search_place_input);
        clearButton = (ImageView) findViewById(R.id.search_place_clear);
        hotLayout = (LinearLayout) findViewById(R.id.search_place_hot_layout);
        resultLayout = (LinearLayout) findViewById(R.id.search_place_result_layout);

        // Prefill runs before the watcher is added, so this setText does not reach
        // afterTextChanged; onKeywordChanged is called by hand instead, with the untrimmed
        // keywords.
        Item current = readDestination(getIntent().getStringExtra("destination"));
        if (current != null && current.keywords != null) {
            searchInput.setText(current.keywords);
            searchInput.setSelection(current.keywords.length());
            onKeywordChanged(current.keywords);
        }

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so text of spaces alone counts as empty and brings the hot panel back.
                onKeywordChanged(s.toString().trim());
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action with non-empty text picks the typed keyword; returning
                // false leaves other actions to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && keyword.length() > 0) {
                    choose(keywordItem(keyword));
                    return true;
                }
                return false;
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty text goes through the watcher, which hides this button, shows the hot
                // panel and empties the results.
                searchInput.setText("");
            }
        });

        // Hot destinations are fetched only for the vacation kinds; for the others the hot panel
        // stays empty.
        if (isVacationType()) {
            apiClient.sendRequest(apiClient.getGetMethod(), apiClient.getModeOne(),
                    vacationUrlBuilder.getHotOptionsUrl(), apiClient.createCallback(this, TAG_HOT), null);
        }
    }

    /** frn, frt and lnr search their places on the vacation keyword service. */
    private boolean isVacationType() {
        return "frn".equals(type) || "frt".equals(type) || "lnr".equals(type);
    }

    private Item readDestination(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, Item.class);
        } catch (RuntimeException e) {
            // A departure tag or other non-Item text: nothing to prefill.
            return null;
        }
    }

    private void onKeywordChanged(String text) {
        keyword = text;
        clearButton.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
        hotLayout.setVisibility(text.length() > 0 ? View.GONE : View.VISIBLE);
        // Old rows are removed on every edit, so empty text leaves the result list blank.
        resultLayout.removeAllViews();
        if (text.length() == 0) {
            return;
        }
        // The typed text is shown at once as the first row, before any reply arrives.
        addRow(resultLayout, keywordItem(text));
        if (isVacationType()) {
            // One request per edit, and earlier requests are not cancelled here; their late
            // replies are filtered by tag in onApiResponse.
            apiClient.sendRequest(apiClient.getGetMethod(), apiClient.getModeOne(),
                    vacationUrlBuilder.buildKeywordsUrl(type, text),
                    apiClient.createCallback(this, TAG_KEYWORDS + "\u00c4" + text), null);
        }
    }

    /**
     * Built only from the text: name, keywords and display all equal it, and type is "keyword".
     */
    private Item keywordItem(String text) {
        Item item = new Item();
        item.name = text;
        item.keywords = text;
        item.display = text;
        item.type = "keyword";
        return item;
    }

    @Override
    public void onApiResponse(Object response, String callTag) throws Exception {
        // A null response is ignored and leaves the rows already shown.
        if (response == null) {
            return;
        }
        if (TAG_HOT.equals(callTag)) {
            showHotOptions(gson.fromJson(response.toString(), HotOptions.class));
            return;
        }
        // Example: the reply tagged with "Tok" arrives after the text became "Tokyo". splits[1] is
        // "Tok", which differs from keyword, so the reply is dropped. Text that itself contains
        // the separator splits into more than two parts and is always dropped.
        String[] splits = callTag.split("\u00c4");
        // Replies for an older keyword are dropped; only the current text fills the list.
        if (splits.length != 2 || !TAG_KEYWORDS.equals(splits[0]) || !keyword.equals(splits[1])) {
            return;
        }
        List<Item> items = parseItems(response.toString());
        // Rebuilt from scratch so the keyword row stays first and rows of an earlier reply do not
        // pile up.
        resultLayout.removeAllViews();
        addRow(resultLayout, keywordItem(keyword));
        for (Item item : items) {
            addRow(resultLayout, item);
        }
    }

    /** The keyword answer is a list of places, bare or under "data" or "items". */
    private List<Item> parseItems(String json) throws Exception {
        JSONArray array;
        // Trimmed so that leading whitespace does not hide the "[" test.
        String trimmed = json.trim();
        if (trimmed.startsWith("[")) {
            array = new JSONArray(trimmed);
        } else {
            JSONObject object = new JSONObject(trimmed);
            // "data" wins whenever the key exists. If it is not an array, optJSONArray gives null
            // and the list comes back empty. "items" is read only when "data" is absent.
            array = object.has("data") ? object.optJSONArray("data") : object.optJSONArray("items");
        }
        if (array == null) {
            return new ArrayList<>();
        }
        // The TypeToken keeps the ArrayList<Item> element type, so Gson builds Item objects rather
        // than maps. A JSON null element would come back as a null entry.
        return gson.fromJson(array.toString(), new TypeToken<ArrayList<Item>>() {
        }.getType());
    }

    private void showHotOptions(HotOptions options) {
        hotLayout.removeAllViews();
        // Cleared first, so a second hot reply replaces the panel instead of appending to it; with
        // no hots the panel stays empty.
        if (options == null || options.getHots() == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        // The block title is optional, but each hot group always gets its title row, even when its
        // items are null.
        if (!TextUtils.isEmpty(options.getBlockTitle())) {
            TextView blockTitle = (TextView) inflater.inflate(R.layout.search_place_title, hotLayout, false);
            blockTitle.setText(options.getBlockTitle());
            hotLayout.addView(blockTitle);
        }
        for (Hot hot : options.getHots()) {
            TextView title = (TextView) inflater.inflate(R.layout.search_place_title, hotLayout, false);
            title.setText(hot.getTitle());
            hotLayout.addView(title);
            if (hot.getItems() != null) {
                for (Item item : hot.getItems()) {
                    addRow(hotLayout, item);
                }
            }
        }
    }

    private void addRow(LinearLayout parent, final Item item) {
        TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.search_place_item, parent, false);
        // display is preferred; name is used when display is null or empty.
        String label = !TextUtils.isEmpty(item.display) ? item.display : item.name;
        row.setText(label);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(item);
            }
        });
        parent.addView(row);
    }

    private void choose(Item item) {
        Intent data = new Intent();
        // The whole Item goes back as JSON under "destination", the same form onCreate reads.
        // Reopening the screen with this result therefore prefills its keywords.
        data.putExtra("destination", gson.toJson(item));
        setResult(RESULT_OK, data);
        finish();
    }
}
