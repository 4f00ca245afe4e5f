package leaderboard;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valnelor.R;
import com.valnelor.game.catchcoin.GameObject.RecordModel;

import app.util2.ColorResolver;

/**
 * Shows one row per leaderboard entry, or a single placeholder row when records is null or empty.
 */
public class LeaderBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public RecordModel records;

    public class LeaderBoardViewHolder extends RecyclerView.ViewHolder {

        public TextView rankText, nicknameText, scoreText;
        public ImageView rankImage;
        public View rootView;
        private Typeface defaultNicknameTypeface;
        private int defaultNicknameGravity;

        public LeaderBoardViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            rankText = itemView.findViewById(R.id.lbRankTextView);
            nicknameText = itemView.findViewById(R.id.lbNicknameTextView);
            scoreText = itemView.findViewById(R.id.lbScoreTextView);
            rankImage = itemView.findViewById(R.id.lbRankImageView);
            defaultNicknameTypeface = nicknameText.getTypeface();
            defaultNicknameGravity = nicknameText.getGravity();
        }

        /**
         * Hides rank, image and score so the message can use the row; a holder reused for real
         * data later gets its visibility and nickname styling restored in onBindViewHolder.
         */
        public void showEmptyState() {
            rankText.setVisibility(View.GONE);
            rankImage.setVisibility(View.GONE);
            scoreText.setVisibility(View.GONE);

            nicknameText.setText("暫無資料或請檢查您的網路是否正常");
            nicknameText.setTypeface(Typeface.DEFAULT);
            nicknameText.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        }

        /**
         * The player's row and every other row get different drawables, so a recycled row never
         * keeps a stale highlight.
         */
        public void highlightPlayer(boolean isPlayer) {
            // the player's own row gets its own background drawable
            if (isPlayer) {
                ColorResolver colorResolver = new ColorResolver();
                rootView.setBackground(
                        colorResolver.getDrawable(LeaderBoardAdapter.getContext(LeaderBoardAdapter.this), R.drawable.xml_border_black_40_radius6_yellow_mark));
            }
            else
                rootView.setBackground(
                        new ColorResolver().getDrawable(LeaderBoardAdapter.getContext(LeaderBoardAdapter.this), R.drawable.xml_border_black_40_radius6));
        }
    }

    /**
     * Static accessor so the inner holder can reach the adapter's context through
     * LeaderBoardAdapter.this.
     */
    public static Context getContext(LeaderBoardAdapter adapter) {
        return adapter.context;
    }

    public LeaderBoardAdapter(Context context, RecordModel records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getItemCount() {
        // Returns 1 on null or empty so the placeholder row is bound; otherwise one row per
        // leaderBoard entry.
        return (records != null && (!records.isEmpty())) ? records.leaderBoard.size() : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (records != null && (!records.isEmpty())) {
            // The position runs from 0 to leaderBoard.size() - 1 because getItemCount uses the
            // same null/empty test.
            RecordModel.LeaderBoard leaderBoard = records.leaderBoard.get(position);
            LeaderBoardViewHolder leaderBoardViewHolder = (LeaderBoardViewHolder) holder;
            leaderBoardViewHolder.rankText.setVisibility(View.VISIBLE);
            leaderBoardViewHolder.rankImage.setVisibility(View.VISIBLE);
            leaderBoardViewHolder.scoreText.setVisibility(View.VISIBLE);
            leaderBoardViewHolder.nicknameText.setTypeface(leaderBoardViewHolder.defaultNicknameTypeface);
            leaderBoardViewHolder.nicknameText.setGravity(leaderBoardViewHolder.defaultNicknameGravity);
            // Rank is 1-based: position 0 shows rank 1.
            int rank = position + 1;
            leaderBoardViewHolder.rankText.setText("" + rank);
            leaderBoardViewHolder.nicknameText.setText(leaderBoard.nickname);
            // The score is stored as a string; a non-numeric value throws NumberFormatException
            // here. Grouping example: "1234567" becomes "1,234,567" in a locale using commas.
            leaderBoardViewHolder.scoreText.setText(String.format("%,d",
                    Integer.parseInt(leaderBoard.score)));
            leaderBoardViewHolder.highlightPlayer(leaderBoard.isPlayer);
            // ranks one to three get their own image, all others share one
            switch (rank) {
                case 1:
                    leaderBoardViewHolder.rankImage.setImageResource(R.drawable.ic_game_head_01);
                    break;
                case 2:
                    leaderBoardViewHolder.rankImage.setImageResource(R.drawable.ic_game_head_02);
                    break;
                case 3:
                    leaderBoardViewHolder.rankImage.setImageResource(R.drawable.ic_game_head_03);
                    break;
                default:
                    leaderBoardViewHolder.rankImage.setImageResource(R.drawable.ic_game_head_04);
                    break;
            }
        }
        else {
            // The same view type and layout serve the placeholder, so this cast matches
            // onCreateViewHolder.
            LeaderBoardViewHolder emptyViewHolder = (LeaderBoardViewHolder) holder;
            emptyViewHolder.showEmptyState();
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.leader_board_layout, parent, false);
        return new LeaderBoardViewHolder(view);
    }
}
