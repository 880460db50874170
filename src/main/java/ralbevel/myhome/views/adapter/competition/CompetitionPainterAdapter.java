/*
 * Gives the competition painter list the same cells and click-through to a painter's home page as
 * FinalistPainterAdapter, with nothing of its own.
 */
package ralbevel.myhome.views.adapter.competition;

import android.content.Context;

import ralbevel.myhome.bean.data.CompetitionPainterData;
import ralbevel.myhome.views.adapter.FinalistPainterAdapter;

import java.util.ArrayList;

/**
 * 参赛作品-小画家列表，与入围榜小画家网格相同
 */
public class CompetitionPainterAdapter extends FinalistPainterAdapter {

    public CompetitionPainterAdapter(Context context, ArrayList<CompetitionPainterData> datas) {
        super(context, datas);
    }
}
