/*
 * Picks the navi icon index for a skin by comparing its base color with eight color resources and
 * returning the index tied to the first match.
 */
package vwg.vw.prerelease.app4entry.map.view;

import android.content.Context;
import android.content.res.Resources;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.model.Skin;

public class SkinColorMapper extends NaviIconProvider {

    public SkinColorMapper(Context context, Skin skin) {
        super(context, skin);
    }

    /**
     * Find navi icon resource index depending on the skin's base color
     * @return returns index of the navi icon
     */
    @Override
    protected int getIconIndex() {
        int color = skin.getBaseColor();
        Resources resources = context.getResources();
        int W5M = resources.getColor(R.color.W5M);
        int C5A = resources.getColor(R.color.C5A);
        int B1W = resources.getColor(R.color.B1W);
        int D8U = resources.getColor(R.color.D8U);
        int B2Y = resources.getColor(R.color.B2Y);
        int W3B = resources.getColor(R.color.W3B);
        int Y3D = resources.getColor(R.color.Y3D);
        int R5R = resources.getColor(R.color.R5R);

        // Branches are checked in order, so if two resources resolve to the same color the earlier
        // branch wins; note that B2Y is tested before D8U.
        int iconIndex;
        if (color == W5M) {
            iconIndex = 1;
        }
        else if (color == C5A) {
            iconIndex = 2;
        }
        else if (color == B1W) {
            iconIndex = 3;
        }
        else if (color == B2Y) {
            iconIndex = 4;
        }
        else if (color == D8U) {
            iconIndex = 5;
        }
        else if (color == W3B) {
            iconIndex = 6;
        }
        else if (color == Y3D) {
            iconIndex = 7;
        }
        else if (color == R5R) {
            // R5R gives -1 rather than a positive index.
            iconIndex = -1;
        }
        else{
            // Any unmatched color falls back to 1, the same index as W5M.
            iconIndex = 1;
        }
        return iconIndex;
    }

}
