package adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.ranking_list.entity.RankEntity;

import java.util.List;

/**
 * Rows of the user ranking. Each column starts at the x of its header cell (set through the
 * setters once the header is laid out) and reaches to the next one; the row of the signed-in user
 * (setCurrentUser) is highlighted.
 */
public class RankListAdapter extends CommonAdapter<RankEntity> {
    private final Context context;
    private float rankingX;
    private float nameX;
    private float departmentX;
    private float rectifyX;
    private String currentUser;

    public RankListAdapter(Context context, List<RankEntity> items) {
        super(context, items, R.layout.adapter_item_rank);
        this.context = context;
    }

    public void setRankingX(float rankingX) {
        this.rankingX = rankingX;
    }

    public void setNameX(float nameX) {
        this.nameX = nameX;
    }

    public void setDepartmentX(float departmentX) {
        this.departmentX = departmentX;
    }

    public void setRectifyX(float rectifyX) {
        this.rectifyX = rectifyX;
    }

    public void setCurrentUser(String currentUser) {
        this.currentUser = currentUser;
    }

    @Override
    public void convert(ViewHolder holder, int position, RankEntity item) {
        TextView ranking = holder.getView(R.id.ranking);
        TextView name = holder.getView(R.id.name);
        TextView department = holder.getView(R.id.department);
        TextView rectify = holder.getView(R.id.rectify);

        // Until the header is laid out all x are 0 and the columns keep their own width.
        if (rectifyX > 0) {
            ranking.setX(rankingX);
            ranking.setWidth((int) (nameX - rankingX));
            name.setX(nameX);
            name.setWidth((int) (departmentX - nameX));
            department.setX(departmentX);
            department.setWidth((int) (rectifyX - departmentX));
            rectify.setX(rectifyX);
        }

        ranking.setText(String.valueOf(item.getRanking()));
        name.setText(item.getName());
        department.setText(item.getDepartment());
        rectify.setText(item.getRectify());

        boolean mine = currentUser != null && currentUser.equals(item.getName());
        holder.getConvertView().setBackgroundColor(ContextCompat.getColor(context, mine ? R.color.bg_data_statistics : R.color.white));
        int textColor = ContextCompat.getColor(context, mine ? R.color.orange : R.color.gray_exit);
        ranking.setTextColor(textColor);
        name.setTextColor(textColor);
        department.setTextColor(textColor);
        rectify.setTextColor(textColor);
    }
}
