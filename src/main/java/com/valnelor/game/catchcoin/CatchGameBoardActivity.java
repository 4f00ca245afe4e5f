package com.valnelor.game.catchcoin;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.apiclient.ActivityUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.game.catchcoin.GameObject.RecordModel;
import com.google.gson.Gson;

import leaderboard.LeaderBoardAdapter;

/**
 * Shows the leaderboard from a single GET request and closes with the close button.
 */
public class CatchGameBoardActivity extends BaseActivity {

    public RestApiClient apiClient;
    public RecyclerView recordList;

    public final void bindCloseButton() {

        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public final void requestLeaderBoard() {

        // Both leaderboard URL arguments are passed as empty strings.
        apiClient.sendRequest(apiClient.getGetMethod(), apiClient.getModeOne(),
                new ActivityUrlBuilder().getLeaderBoardUrl("", ""), apiClient.createCallback(this, "leaderBoard"), null);
        showLoadingDialog();

    }

    @Override
    public void onApiResponse(Object result, String method) throws Exception {

        super.onApiResponse(result, method);
        if ("leaderBoard".equals(method)) {

            dismissLoadingDelayed();
            RecordModel model = null;
            // On a failed request the model stays null and the adapter is still set with null. The
            // message text is only set when a reply arrived.
            if (result != null) {

                Gson gson = new Gson();
                // The model's leaderBoardMsg fills the message line above the list.
                model = gson.fromJson(result.toString(), RecordModel.class);
                ((TextView) findViewById(R.id.leader_board_message)).setText(model.leaderBoardMsg);
            }

            LeaderBoardAdapter adapter = new LeaderBoardAdapter(getBaseContext(), model);
            recordList.setAdapter(adapter);

        }
    }

    /**
     * Sizes the status bar background view to the status bar height, because
     * setTransparentStatusBar lets the content draw underneath it.
     */
    public final void init() {

        recordList = (RecyclerView) findViewById(R.id.leader_board_list);
        recordList.setHasFixedSize(true);
        recordList.setLayoutManager(new LinearLayoutManager(getApplication()));
        recordList.setItemAnimator(new DefaultItemAnimator());

        setTransparentStatusBar();
        View statusBg = findViewById(R.id.status_bar_bg);
        int h = getStatusBarHeight();
        ViewGroup.LayoutParams statusLp = statusBg.getLayoutParams();
        statusLp.height = h;
        statusBg.setLayoutParams(statusLp);
        statusBg.requestLayout();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catch_game_leader_board);
        apiClient = RestApiClient.getInstance();
        init();
        requestLeaderBoard();
        bindCloseButton();
    }
}
