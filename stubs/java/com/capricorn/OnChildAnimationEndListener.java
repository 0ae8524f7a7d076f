// Replacement for the ArcMenu library (com.capricorn): told when the items of an ArcLayout have
// finished moving out (expanded) or back in (not expanded).
package com.capricorn;

public interface OnChildAnimationEndListener {

    void onChildAnimationEnd(boolean expanded);
}
