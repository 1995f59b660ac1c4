// Stand-in for PageIndicatorView (com.rd), which no registry here serves: the animation types.
package com.rd.animation.type;

public enum AnimationType {
  NONE, SCALE
}
