/*
 * Shows or hides a fixed list of POI categories on the map for either petrol or EV charging.
 * execute checks the command type and rejects null params, then calls toggleCategories.
 * toggleCategories first asks PoiCategoryCache to load category ids through the reflection
 * context. It then applies the requested visibility to one of two static arrays. The two arrays
 * share the same base ids and differ only in their final entry.
 */
package vwg.vw.prerelease.app4entry.feature;

import java.util.Arrays;

import vwg.vw.prerelease.app4entry.cache.PoiCategoryCache;
import vwg.vw.prerelease.app4entry.command.Command;
import vwg.vw.prerelease.app4entry.command.CommandParams;
import vwg.vw.prerelease.app4entry.command.CommandResult;

public class ToggleLayerVisibilityCommand extends Command<ToggleLayerVisibilityCommand.ToggleLayerParams, CommandResult> {

  public static class ToggleLayerParams implements CommandParams {

    public enum PoiCategory {
      PETROL,
      EVS_CHARGING
    }

    private final boolean visible;
    private final PoiCategory category;

    public ToggleLayerParams(boolean visible, PoiCategory category) {
      this.visible = visible;
      this.category = category;
    }
  }

  private static long PETROL_CATEGORY = 7311L;
  private static long EVS_CATEGORY = 7309L;
  private static long[] POI_CATEGORIES = {
      7395L,
      7383L,
      7380L,
      7369L,
      7313L,
      7310L,
      9910L,
      10002L,
      7321L,
      7322L,
      7326L,
      7379L,
      10012L,
      7392L,
      7352L,
      6015L,
      7312L,
      9930L,
      6001L,
      7314L,
      7315L,
      7397L,
      7324L,
      7319L,
      7318L,
      7374L,
  7365L};
  /**
   * Each combined array is one slot longer than POI_CATEGORIES, leaving room for its
   * category-specific id at the end.
   */
  private static final long[] CHARGING_CATEGORIES = new long[POI_CATEGORIES.length+1];
  private static final long[] PETROL_CATEGORIES = new long[POI_CATEGORIES.length+1];

  static {
    // The static block runs after the field initializers above, so the base list is filled: its 27
    // ids go to indexes 0–26 and index 27 receives EVS_CATEGORY or PETROL_CATEGORY.
    System.arraycopy(POI_CATEGORIES,0,CHARGING_CATEGORIES,0,POI_CATEGORIES.length);
    System.arraycopy(POI_CATEGORIES,0,PETROL_CATEGORIES,0,POI_CATEGORIES.length);
    CHARGING_CATEGORIES[CHARGING_CATEGORIES.length-1] = EVS_CATEGORY;
    PETROL_CATEGORIES[PETROL_CATEGORIES.length-1] = PETROL_CATEGORY;
  }

  @Override
  public CommandResult execute(CommandType commandType, ToggleLayerParams params) {
    if(!commandType.equals(CommandType.TOGGLE_LAYER_VISIBILITY)){
      unsupported(commandType);
    }
    // The null check comes after the type check, so a wrong type reaches unsupported even with
    // null params.
    if (params == null) {
      throw new IllegalArgumentException("params must not be null");
    }
    toggleCategories(PoiCategoryCache.getInstance(), params);
    return CommandResult.EMPTY;
  }

  void toggleCategories(PoiCategoryCache cache, final ToggleLayerParams params) {

    //load poi categories from reflection context api
    PoiCategoryCache.PoiCategoryCallback callback = new PoiCategoryCache.PoiCategoryCallback() {
      @Override
      public void onLoaded(long[] categoryIds) {
      }

      @Override
      public void onFailure() {
      }
    };
    // Both callback methods are empty, so the load result does not affect the visibility call
    // below.
    cache.loadCategoryIds(reflectionContext, callback);

    String log = "toggle categories: " + Arrays.toString(POI_CATEGORIES) + ", visibility: " + params.visible;
    // Any category other than EVS_CHARGING, including null, selects the petrol list.
    long[] categories = params.category == ToggleLayerParams.PoiCategory.EVS_CHARGING ? CHARGING_CATEGORIES: PETROL_CATEGORIES;
    // One visible flag is applied to the whole array, so the base categories switch together with
    // the chosen specific id.
    mapViewer.GetVisualFeaturesConfiguration().SetPoiCategoryVisibility(categories, params.visible);
  }

}
