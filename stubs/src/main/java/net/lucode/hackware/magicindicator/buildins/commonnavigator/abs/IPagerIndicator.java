// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), not served for the support library: the mark
// under the selected title (a View), told which page is selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {

    void onPageSelected(int position);
}
