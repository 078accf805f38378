/*
 * Builds the face panel in code: a grid of every face from FaceManager, with a delete key at the
 * bottom right, in a column 230dp high. A pick or a delete is only reported to the listener, so
 * inserting a token or removing text is left to the caller. When no listener is set, clicks are
 * ignored.
 */
package ykf.cc.agent.lib.chat.emoji;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The face panel of the input bar: a grid of faces and a delete key.
 */
public class EmojiFragment extends Fragment {

    /**
     * Faces per grid row.
     */
    private static final int COLUMNS = 7;

    private OnEmojiClickListener listener;

    public interface OnEmojiClickListener {
        /** the delete key was pressed */
        void onEmojiDelete();

        /** a face was picked */
        void onEmojiClick(KfFace emoji);
    }

    public EmojiFragment() {
    }

    public void setListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The panel height is fixed; the grid gets whatever the delete key leaves, through a
        // weight of 1 and zero height.
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 230)));

        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        grid.setAdapter(new FaceAdapter(FaceManager.getFaces()));
        grid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        TextView delete = new TextView(context);
        // The erase-to-the-left symbol; the content description gives screen readers a spoken
        // label.
        delete.setText("\u232B");
        delete.setContentDescription("删除");
        delete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        delete.setGravity(Gravity.CENTER);
        int padding = dp(context, 8);
        delete.setPadding(dp(context, 20), padding, dp(context, 20), padding);
        // Reads the listener at click time, so a listener set after the view is built still gets
        // the event.
        delete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEmojiDelete();
            }
        });
        LinearLayout.LayoutParams deleteParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        deleteParams.gravity = Gravity.END;
        root.addView(delete, deleteParams);
        return root;
    }

    /**
     * An inner class rather than a static one, so its click handlers reach the fragment's current
     * listener.
     */
    private class FaceAdapter extends RecyclerView.Adapter<FaceAdapter.FaceHolder> {

        private final List<KfFace> faces;

        FaceAdapter(List<KfFace> faces) {
            this.faces = faces;
        }

        @NonNull
        @Override
        public FaceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            TextView view = new TextView(context);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
            view.setGravity(Gravity.CENTER);
            // Each cell fills its column width and is 48dp tall.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 48)));
            return new FaceHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FaceHolder holder, int position) {
            KfFace face = faces.get(position);
            TextView view = (TextView) holder.itemView;
            // Shows the emoji glyph, while the content description is the bracketed token, e.g.
            // "[微笑]".
            view.setText(face.getEmoji());
            view.setContentDescription(face.getName());
            // The face is captured at each bind, so a recycled view reports the face it now shows,
            // not an earlier one.
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onEmojiClick(face);
                }
            });
        }

        @Override
        public int getItemCount() {
            return faces.size();
        }

        class FaceHolder extends RecyclerView.ViewHolder {
            FaceHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Converts dp to pixels with the display density, truncated toward zero.
     */
    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
