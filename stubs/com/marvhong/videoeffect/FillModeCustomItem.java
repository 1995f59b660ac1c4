// Stand-in for the VideoEffect library's FillModeCustomItem (com.marvhong.videoeffect), which no
// registry here serves: the custom placement of a video in its frame, a value the processor is
// handed.
package com.marvhong.videoeffect;

public class FillModeCustomItem {
  public final float scale;
  public final float rotate;
  public final float translateX;
  public final float translateY;

  public FillModeCustomItem(float scale, float rotate, float translateX, float translateY) {
    this.scale = scale;
    this.rotate = rotate;
    this.translateX = translateX;
    this.translateY = translateY;
  }
}
