package slider.callback

/** Hands the slider screen to the listeners of its pages. */
class SliderCallback(val fragment: Any)
