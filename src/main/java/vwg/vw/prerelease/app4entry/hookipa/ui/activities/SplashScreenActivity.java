/*
 * Shows the splash layout with the fixed logo, the brand logo and the loader animation, both taken
 * from a BrandResources helper.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.activities;

import android.os.Bundle;
import android.widget.ImageView;

import de.volkswagen.mapsandmore.R;

import pl.droidsonroids.gif.GifImageView;

import vwg.vw.prerelease.app4entry.hookipa.ui.utils.BrandResources;

/**
 * splash Activity
 */

public class SplashScreenActivity extends BaseSplashScreenActivity{

    private GifImageView logoAnim;
    private ImageView logoVW;

    private void initViews() {
        ImageView logo = findViewById(R.id.logoImageView);
        logoAnim = findViewById(R.id.animationImageView);
        logoVW = findViewById(R.id.vwLogoImageView);

        logoVW.setImageResource(R.drawable.vw_logo);
        logo.setImageResource(brandingHelper.getBrandLogo());
        logoAnim.setBackgroundResource(brandingHelper.getLoader());
    }
    private BrandResources brandingHelper;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        // The helper must exist before initViews(), which reads the brand logo and loader from it.
        brandingHelper=new BrandResources();
        initViews();

    }
}
