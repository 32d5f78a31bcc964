/**
 * Holds no state; the constructor takes a MenuScreen and does nothing with it.
 */
final class MenuItem {
   MenuItem(MenuScreen menuScreen) {
   }
}
