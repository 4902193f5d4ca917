/*
 * Sizes and places the child units of a single row or column for the script-driven UI, then puts
 * their Android views at absolute positions. getAutoWidth and getAutoHeight measure content along
 * one axis, setLayoutSize shares a given size out among the units, and disposeViews walks the
 * units, building up an offset and adding views to an AbsoluteLayout. The sizing methods write
 * each unit's width and height fields, and disposeViews reads them, so sizing must run before
 * placement. Units marked UNIT_VIS_GONE are skipped by every pass and take no space.
 */
package com.daldatia.appManagement.platform.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.daldatia.appManagement.platform.PlatFormUtil;
import com.daldatia.appManagement.platform.view.MText;
import com.daldatia.appManagement.platform.view.MView;
import com.daldatia.appManagement.script.dataType.IntegerType;
import com.daldatia.appManagement.script.dataType.ParamInfo;
import com.daldatia.appManagement.script.dataType.SysClassType;
import com.daldatia.common.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class MLinearLayout extends MLayout {

	/**
	 * Values of m_wType that pick the direction; each pass branches on them, and any other value
	 * leaves sizes and positions untouched.
	 */
	private static final int LAYOUT_HORIZONTAL = 0;
	private static final int LAYOUT_VERTICAL = 1;

	public MLinearLayout(ParamInfo oScope) {
		super(oScope);
	}

	public MLinearLayout(String sId) {
		super(sId);
	}

	@Override
	public MLinearLayout copyWithZone() {
		MLinearLayout oLayout = new MLinearLayout(m_sId);
		oLayout.toCopy(this);
		return oLayout;
	}

	public static SysClassType createClass() {
		return new SysClassType(MLinearLayout.class);
	}

	/**
	 * Publishes the two direction constants to scripts as HORAL and VERAL before the base
	 * registration runs; any exception is printed and swallowed, so class creation still returns.
	 */
	public static void onCreateClass(SysClassType oClass) {
		try {
			oClass.registerClassValue(new IntegerType(_HORAL), "HORAL", true);
			oClass.registerClassValue(new IntegerType(_VERAL), "VERAL", true);

			MLayout.onCreateClass(oClass);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 计算自适应列宽
	@Override
	public int getAutoWidth(HashMap oViewList, int wHeight) {
		// Along the row, widths of fixed and auto units are summed; across a column only the
		// widest counts, so fill and percent widths add nothing here. Example: a row with a fixed
		// 80 and an auto view measuring 40 gives 120; as a column it gives 80.
		int wWidth = 0;

		ArrayList<MUnit> oArray = getUnits();
		int wFixH = wHeight;

		for (int i = 0; i < oArray.size(); i++) {
			MUnit oUnit = oArray.get(i);
			if (oUnit.getVisible() != UNIT_VIS_GONE) { // 不获取隐藏类型的值
				// Fill and percent heights are resolved from the given height first, so nested
				// layouts and auto views are measured with a real height.
				if (oUnit.h_type == UNIT_SIZE_FILL) // 如果是占满类型，设置高度值
				{
					oUnit.height = wFixH;
				} else if (oUnit.h_type == UNIT_SIZE_PCNT) // 占剩余百分比类型
				{
					oUnit.height = oUnit.h_pcnt * wFixH / 100;
				}

				if (oUnit instanceof MLayout) {
					MLayout oLayout = (MLayout) oUnit;
					oLayout.reResize(oViewList, oUnit.width, oUnit.height);

				}
				if (m_wType == LAYOUT_HORIZONTAL) {
					if (oUnit.w_type == UNIT_SIZE_NOR) {
						wWidth += oUnit.width;
					} else if (oUnit.w_type == UNIT_SIZE_AUTO) // 自适应
					{
						// Auto units ask their bound view for a width; with no view bound, the
						// unit's stored width is used unchanged.
						MView oView = (MView) oViewList.get(oUnit.getBindId());
						if (oView != null)
							oUnit.width = oView.getAutoWidth(wHeight);

						wWidth += oUnit.width;
					}
				} else if (m_wType == LAYOUT_VERTICAL) {
					if (oUnit.w_type == UNIT_SIZE_NOR) {
						if (wWidth < oUnit.width) {
							wWidth = oUnit.width;
						}
					} else if (oUnit.w_type == UNIT_SIZE_AUTO) // 自适应
					{
						MView oView = (MView) oViewList.get(oUnit.getBindId());
						if (oView != null)
							oUnit.width = oView.getAutoWidth(wHeight);

						if (wWidth < oUnit.width) {
							wWidth = oUnit.width;
						}
					}
				} // end of if
			} // end of if
		} // end of for

		return wWidth;
	}

	// 计算自适应高度
	@Override
	public int getAutoHeight(HashMap oViewList, int wWidth) {
		// Mirror of getAutoWidth with the axes swapped: a column sums heights, a row takes the
		// tallest unit.
		int wHeight = 0;
		ArrayList<MUnit> oArray = getUnits();
		int wFixW = wWidth;

		for (int i = 0; i < oArray.size(); i++) {
			MUnit oUnit = oArray.get(i);
			if (oUnit.getVisible() != UNIT_VIS_GONE) { // 不获取隐藏类型的值

				if (oUnit.w_type == UNIT_SIZE_FILL) // 如果是占满类型，设置宽度值
				{
					oUnit.width = wFixW;
				} else if (oUnit.w_type == UNIT_SIZE_PCNT) // 占剩余百分比类型
				{
					oUnit.width = oUnit.w_pcnt * wFixW / 100;
				}

				if (oUnit instanceof MLayout) {
					MLayout oLayout = (MLayout) oUnit;
					// Nested layouts are resized with their current width and height, after any
					// fill or percent width above has been set.
					oLayout.reResize(oViewList, oLayout.width, oLayout.height);

				}

				if (m_wType == LAYOUT_VERTICAL) {
					if (oUnit.h_type == UNIT_SIZE_NOR) {
						wHeight += oUnit.height;
					} else if (oUnit.h_type == UNIT_SIZE_AUTO) // 自适应
					{
						MView oView = (MView) oViewList.get(oUnit.getBindId());
						if (oView != null)
							oUnit.height = oView.getAutoHeight(wWidth);

						wHeight += oUnit.height;
					}
				} else if (m_wType == LAYOUT_HORIZONTAL) {
					if (oUnit.h_type == UNIT_SIZE_NOR) {
						if (wHeight < oUnit.height) {
							wHeight = oUnit.height;
						}
					} else if (oUnit.h_type == UNIT_SIZE_AUTO) // 自适应
					{
						MView oView = (MView) oViewList.get(oUnit.getBindId());
						if (oView != null)
							oUnit.height = oView.getAutoHeight(wWidth);

						if (wHeight < oUnit.height) {
							wHeight = oUnit.height;
						}
					}
				}
			}
		} // end of for
		return wHeight;
	}

	// 设置布局大小
	@Override
	public void setLayoutSize(HashMap oViewList, int wWidth, int wHeight) {
		// Works in three passes over the units. Example for a row 300 wide with a fixed 100, a 50
		// percent unit and two fill units: the first pass leaves 200, the second gives the percent
		// unit 100 and leaves 100, the third gives each fill unit 50.
		ArrayList<MUnit> oArray = getUnits();
		int wFixW = wWidth;
		int wFixH = wHeight;

		// 首先计算固定宽度或高度(在设置成剩余等比例之前)
		for (int i = 0; i < oArray.size(); i++) {
			MUnit oUnit = oArray.get(i);
			if (oUnit.getVisible() != UNIT_VIS_GONE) {
				if (m_wType == LAYOUT_HORIZONTAL) {
					if (oUnit.w_type == UNIT_SIZE_NOR) // 如果是固定类型，总数减去当前值
					{
						// The first pass takes fixed and auto sizes off the main axis, so
						// percentages are of what is left after them, not of the whole size.
						wFixW -= oUnit.width;
					} else if (oUnit.w_type == UNIT_SIZE_AUTO) // 如果是自适应类型,总数减去当前值
					{
						MView oView = (MView) oViewList.get(oUnit.getBindId());
						if (oView != null) {
							oUnit.width = oView.getAutoWidth(wHeight);

							// An auto unit with no bound view is not subtracted, so its stored
							// size is left out of the remaining space.
							wFixW -= oUnit.width;
						}
					}
				} else if (m_wType == LAYOUT_VERTICAL) {
					if (oUnit.h_type == UNIT_SIZE_NOR) {
						wFixH -= oUnit.height; // 如果是固定类型，总数减去当前值
					} else if (oUnit.h_type == UNIT_SIZE_AUTO) // 如果是自适应类型,总数减去当前值
					{
						MView oView = (MView) oViewList.get(oUnit.getBindId());
						if (oView != null) {
							oUnit.height = oView.getAutoHeight(wWidth);

							wFixH -= oUnit.height;
						}

					}
				}
			}
		} // end of for

		int wCountW = 0; // 与剩余高度/宽度相等类型对象数目
		int wCountH = 0;
		// wLastW and wLastH start from the space left after fixed sizes and lose each percent
		// share, leaving what the fill units divide.
		int wLastW = wFixW; // 扣除固定类型或非占剩余类型的宽度后剩下的宽度
		int wLastH = wFixH;

		// 计算剩余宽度或高度
		for (int i = 0; i < oArray.size(); i++) {
			MUnit oUnit = oArray.get(i);
			if (oUnit.getVisible() != UNIT_VIS_GONE) { // 不获取隐藏类型的值
				if (m_wType == LAYOUT_HORIZONTAL) {
					if (oUnit.w_type == UNIT_SIZE_PCNT) // 占剩余百分比类型
					{
						oUnit.width = oUnit.w_pcnt * wFixW / 100;

						wLastW -= oUnit.width;
					} else if (oUnit.w_type == UNIT_SIZE_FILL)
						wCountW++;
				} else if (m_wType == LAYOUT_VERTICAL) {
					if (oUnit.h_type == UNIT_SIZE_PCNT) {
						oUnit.height = oUnit.h_pcnt * wFixH / 100;
						wLastH -= oUnit.height;
					} else if (oUnit.h_type == UNIT_SIZE_FILL)
						wCountH++;
				}
			}
		} // end of for

		// 计算等比例宽度或高度
		for (int i = 0; i < oArray.size(); i++) {
			MUnit oUnit = oArray.get(i);
			if (oUnit.getVisible() != UNIT_VIS_GONE) { // 不获取隐藏类型的值
				if (m_wType == LAYOUT_HORIZONTAL) {
					if (oUnit.w_type == UNIT_SIZE_FILL)
						oUnit.width = wLastW / wCountW;

					if (oUnit.h_type == UNIT_SIZE_FILL) // 如果是占满类型，设置高度值
					{
						// The cross axis always uses the full given size, not the remainder, for
						// fill and percent units.
						oUnit.height = wHeight;
					} else if (oUnit.h_type == UNIT_SIZE_PCNT) // 占剩余百分比类型
					{
						oUnit.height = oUnit.h_pcnt * wHeight / 100;
					}

				} else if (m_wType == LAYOUT_VERTICAL) {
					if (oUnit.h_type == UNIT_SIZE_FILL)
						oUnit.height = wLastH / wCountH;

					if (oUnit.w_type == UNIT_SIZE_FILL) // 如果是占满类型, 则给于布局的宽度
					{
						oUnit.width = wWidth;
					} else if (oUnit.w_type == UNIT_SIZE_PCNT) // 占剩余百分比类型
					{
						oUnit.width = oUnit.w_pcnt * wWidth / 100;
					}
				}

				if (oUnit instanceof MLayout) {
					MLayout oLayout = (MLayout) oUnit;
					// Nested layouts are sized last, once their own width and height are final, so
					// they recurse with their client size.
					oLayout.setLayoutSize(oViewList, oLayout.getClientWidth(),
							oLayout.getClientHeight());
				}
			}
		} // end of for
	}

	@Override
	public void disposeViews(HashMap oViewList, View oHandleView, int wX, int wY) {
		// wPos is the running offset along the main axis; each unit adds its own size, and nested
		// layouts also add the spacing.
		int wPos = 0;

		int left = 0;
		int top = 0;

		int wLen = 0; // 布局对象的真实宽度或高度
		ArrayList<MUnit> oArray = getUnits();
		// 如果布局的对齐方向不是靠左而且为横向布局模式，或者
		// 布局的对齐方向不是靠上且为纵向布局模式，则计算全部子对象的宽度或高度
		if (((align & 0x0f) != UNIT_ALIGN_LEFT && m_wType == LAYOUT_HORIZONTAL)
				|| ((align & 0xf0) != UNIT_ALIGN_TOP && m_wType == LAYOUT_VERTICAL)) {
			// 计算布局对象的真实宽度或高度
			for (int i = 0; i < oArray.size(); i++) {
				MUnit oUnit = oArray.get(i);
				if (oUnit.getVisible() != UNIT_VIS_GONE) { // 不获取隐藏类型的值
					if (m_wType == LAYOUT_HORIZONTAL) {
						wLen += oUnit.width;
					} else if (m_wType == LAYOUT_VERTICAL) {
						wLen += oUnit.height;
					} // end of if
				} // end of if
			} // end of for
		} // end of if

		// 循环布局对象
		for (int i = 0; i < oArray.size(); i++) {
			MUnit oUnit = oArray.get(i);
			if (oUnit.getVisible() == UNIT_VIS_GONE) // 如果不获取隐藏类型的值
				continue; // 结束当前循环

			int wMidX = 0;
			int wMidY = 0;

			MView oView = (MView) oViewList.get(oUnit.getBindId());
			if (oView != null) // 如果为MView类型
			{
				int width = oUnit.width;
				int height = oUnit.height;

				// 对齐方式和内边距对单元的影响
				oView.setAlign(align);

				if (m_wType == LAYOUT_HORIZONTAL) {
					// 靠右
					if ((align & 0x0f) == UNIT_ALIGN_RIGHT) {
						// The same offset is added to every unit, so the whole row moves right as
						// a block: a client width of 400 and a total of 250 give 150.
						wMidX = getClientWidth() - wLen;
					} // 居中
					else if ((align & 0x0f) == UNIT_ALIGN_CENTER) {
						View oGetView = oView.getView();
						if (oGetView instanceof TextView) {
							// For a text view the centring length becomes the view's text width,
							// not the sum of the units.
							wLen = oView.getTextViewWidth();
						}

						// Both branches centre against the screen width, not the client width: a
						// 720-pixel screen and a length of 200 give (720 - 200) / 2 = 260.
						if (getClientWidth() == ViewGroup.LayoutParams.FILL_PARENT) {
							wMidX = Util
									.getScreanPX_X(PlatFormUtil.senceViewAct) // 整个宽度减去图片宽度后除以2
									- Math.abs(wLen);
							wMidX /= 2;
						} else {
							wMidX = (Util
									.getScreanPX_X(PlatFormUtil.senceViewAct))
									- Math.abs(wLen);
							wMidX /= 2;
						}
					}

					// 靠底部
					if ((align & 0xf0) == UNIT_ALIGN_BOTTOM) {
						wMidY = getClientHeight() - oUnit.height;
					} // 居中
					else if ((align & 0xf0) == UNIT_ALIGN_MIDDLE) {
						wMidY = (getClientHeight() - oUnit.height) / 2;
					}

					left = wX + wPos + leftPadding + leftMargin + wMidX; // 设置横坐标
					top = wY + topPadding + topMargin + wMidY; // 设置纵坐标
				} else if (m_wType == LAYOUT_VERTICAL) {
					int wLen2 = wLen; // 用于纵向布局居中、靠上、靠下

					// 靠右
					if ((align & 0x0f) == UNIT_ALIGN_RIGHT) {
						// In a column each unit is aligned across the width on its own, using only
						// its own width.
						wMidX = getClientWidth() - oUnit.width;
					} // 居中
					else if ((align & 0x0f) == UNIT_ALIGN_CENTER) {
						wMidX = getClientWidth() - oUnit.width;
						wMidX /= 2;
					}

					// 靠底部
					if ((align & 0xf0) == UNIT_ALIGN_BOTTOM) {
						// Bottom and middle alignment in a column shift all units by the space
						// left after their total height.
						wMidY = getClientHeight() - wLen2;
					} // 居中
					else if ((align & 0xf0) == UNIT_ALIGN_MIDDLE) {
						wMidY = getClientHeight() - wLen2;
						wMidY /= 2;
					}

					left = leftPadding + wX + leftMargin + wMidX; // 设置横坐标
					top = wY + wPos + topPadding + topMargin + wMidY; // 设置纵坐标
				}

				if (width < ViewGroup.LayoutParams.WRAP_CONTENT) {
					// Widths below WRAP_CONTENT are raised to it; WRAP_CONTENT and FILL_PARENT,
					// and any positive width, pass through. Height is always WRAP_CONTENT.
					width = ViewGroup.LayoutParams.WRAP_CONTENT;
				}
				AbsoluteLayout.LayoutParams oParam = new AbsoluteLayout.LayoutParams(
						width, ViewGroup.LayoutParams.WRAP_CONTENT, left, top);

				// 如果为文本类型，则将其占满屏幕以便进行文本对齐
				if (oView instanceof MText) {
					// A text view spans from its left edge to the screen's right edge, so text
					// alignment works across that width.
					oParam = new AbsoluteLayout.LayoutParams(
							Util
									.getScreanPX_X(PlatFormUtil.senceViewAct)
									- left,
							ViewGroup.LayoutParams.WRAP_CONTENT, left, top);
				}

				oView.setLayoutParams(oParam);

				// Units that are neither shown nor gone get their layout parameters and take
				// space, but their view is not added.
				if (oUnit.getVisible() == UNIT_VIS_SHOW) {
					AbsoluteLayout oLayout = (AbsoluteLayout) oHandleView;
					oLayout.addView(oView.getView());
				}
			} else if (oUnit instanceof MLayout) {
				// 如果布局为横向布局
				if (m_wType == LAYOUT_HORIZONTAL) {
					MLayout oLayout = (MLayout) oUnit;
					// A nested layout places its own views in the same host view, starting at this
					// unit's offset plus this layout's padding and margin.
					oLayout.disposeViews(oViewList, oHandleView, wX + wPos
							+ leftPadding + leftMargin, wY + topPadding
							+ topMargin);
					wPos += getSpaceWidth();
				} // 纵向布局
				else if (m_wType == LAYOUT_VERTICAL) {
					MLayout oLayout = (MLayout) oUnit;
					oLayout.disposeViews(oViewList, oHandleView, leftPadding
							+ wX + leftMargin,
							wY + wPos + topPadding + topMargin);
					wPos += getSpaceHeight();
				}
			} // end of if

			// The offset grows by the unit's size in both the view and the nested layout cases;
			// gone units never get here.
			if (m_wType == LAYOUT_HORIZONTAL)
				wPos += oUnit.width; // 累加横向偏移坐标
			else if (m_wType == LAYOUT_VERTICAL)
				wPos += oUnit.height; // 累加纵向偏移坐标
		} // end of for
	}

	@Override
	public String getClassType() {
		return "LinearLayout";
	}

	/**
	 * Long copies of the direction constants, used only to register the script values HORAL and
	 * VERAL.
	 */
	private static long _HORAL = LAYOUT_HORIZONTAL;
	private static long _VERAL = LAYOUT_VERTICAL;
}
