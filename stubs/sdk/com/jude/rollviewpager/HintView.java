// Stand-in for RollViewPager (Jude): the page indicator shown over the banner.
package com.jude.rollviewpager;

public interface HintView
{
	void initView(int length);

	void setCurrent(int current);
}
