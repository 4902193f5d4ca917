/*
 * Holds the layout settings of one unit and the id of the view it is bound to. The settings are
 * size modes, margins, padding, visibility and one int that packs both alignments. onCreateClass
 * registers the underscore methods with the SysClassType under script names such as setSize. Each
 * of those methods reads its ParamInfo as integers or keyword strings, writes the public fields
 * and returns null. getClientWidth and getClientHeight take the spacing away from the size, and
 * the copy methods carry the ids and layout fields from one unit to another.
 */
package com.daldatia.appManagement.platform.layout;

import java.lang.reflect.Method;

import com.daldatia.appManagement.platform.view.MView;
import com.daldatia.appManagement.script.dataType.BaseType;
import com.daldatia.appManagement.script.dataType.ParamInfo;
import com.daldatia.appManagement.script.dataType.SysClassType;
import com.daldatia.appManagement.script.dataType.SystemLib;

public class MUnit extends SystemLib {
    /**
     * Horizontal values use the low nibble (0 to 2) and vertical values use the high nibble (0x10
     * to 0x30), so one int holds both; for example CENTER with MIDDLE packs to 0x21.
     */
    public static final int UNIT_ALIGN_LEFT = 0x0;
    public static final int UNIT_ALIGN_CENTER = 0x1;
    public static final int UNIT_ALIGN_RIGHT = 0x2;
    public static final int UNIT_ALIGN_TOP = 0x10;
    public static final int UNIT_ALIGN_MIDDLE = 0x20;
    public static final int UNIT_ALIGN_BOTTOM = 0x30;

    /**
     * Allowed values for visible; setVisible rejects anything outside 0 to 2.
     */
    public static final int UNIT_VIS_SHOW = 0;
    public static final int UNIT_VIS_HIDE = 1;
    public static final int UNIT_VIS_GONE = 2;

    /**
     * Modes for w_type and h_type: NOR uses width or height, PCNT uses w_pcnt or h_pcnt, and AUTO
     * and FILL are chosen only by the keywords "auto" and "fill" in _setSize.
     */
    public static final int UNIT_SIZE_NOR = 0;
    public static final int UNIT_SIZE_AUTO = 1;
    public static final int UNIT_SIZE_FILL = 2;
    public static final int UNIT_SIZE_PCNT = 3;

    /**
     * Keywords that _setAlign maps to the alignment values above; the first three select the
     * vertical part and the last three the horizontal part.
     */
    public static final String UNIT_KEY_TOP = "vt";
    public static final String UNIT_KEY_MIDDLE = "vc";
    public static final String UNIT_KEY_BOTTOM = "vb";
    public static final String UNIT_KEY_LEFT = "hl";
    public static final String UNIT_KEY_CENTER = "hc";
    public static final String UNIT_KEY_RIHGT = "hr";

    public static final String UNIT_KEY_SHOW = "show";
    public static final String UNIT_KEY_HIDE = "hide";
    public static final String UNIT_KEY_GONE = "gone";
    public static final String UNIT_KEY_FILL = "fill";
    public static final String UNIT_KEY_AUTO = "auto";

    /**
     * Bind id of a unit that has no bound view; the String constructor starts every unit with it.
     */
    public static final String NON_VIEWID = "-1";

    /**
     * Packed word that only setHAlign and setVAlign edit, each keeping the other nibble.
     */
    public int align;
    public int height;
    public int width;
    /**
     * Under PCNT the percentage is stored in h_pcnt and height keeps its previous value; w_type
     * works the same way with w_pcnt and width.
     */
    public int h_type;
    public int w_type;
    public int h_pcnt;
    public int w_pcnt;
    public int topMargin;
    public int bottomMargin;
    public int leftMargin;
    public int rightMargin;
    public int topPadding;
    public int bottomPadding;
    public int leftPadding;
    public int rightPadding;
    public int visible;
    /**
     * Height saved by setyheight; 0 means nothing has been saved yet.
     */
    public int oldheight = 0;
    /**
     * Script-side constructor; m_sBindId stays null here and visible is 0, which is UNIT_VIS_SHOW.
     */
    public MUnit(ParamInfo params) {
        super(params);
    }

    protected String m_sId;
    protected String m_sBindId;
    protected String m_sViewType;


    /**
     * Passes null params to SystemLib and starts the unit shown and unbound.
     */
    public MUnit(String sId) {
        super(null);
        m_sId = sId;
        m_sBindId = NON_VIEWID;
        visible = UNIT_VIS_SHOW;
    }

    public static SysClassType createClass() {
        return new SysClassType(MUnit.class);
    }

    /**
     * If getMethod throws, the trace is printed and every registration after that point is
     * skipped.
     */
    public static void onCreateClass(SysClassType oClass) {
        try {
            Method oFn;

            oFn = MUnit.class.getMethod("_bindView", ParamInfo.class);
            oClass.registerSysFunc(oFn, "bindView", true);

            oFn = MUnit.class.getMethod("_bindViewType", ParamInfo.class);
            oClass.registerSysFunc(oFn, "bindViewType", false);

            oFn = MUnit.class.getMethod("_setSize", ParamInfo.class);
            oClass.registerSysFunc(oFn, "setSize", false);

            oFn = MUnit.class.getMethod("_setPadding", ParamInfo.class);
            oClass.registerSysFunc(oFn, "setPadding", true);

            oFn = MUnit.class.getMethod("_setMargin", ParamInfo.class);
            oClass.registerSysFunc(oFn, "setMargin", false);

            oFn = MUnit.class.getMethod("_setVisible", ParamInfo.class);
            oClass.registerSysFunc(oFn, "setVisible", false);

            oFn = MUnit.class.getMethod("_setAlign", ParamInfo.class);
            oClass.registerSysFunc(oFn, "setAlign", true);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the id carries over, so the copy is unbound and all of its layout fields are zero.
     */
    public MUnit copyWithZone() {
        MUnit oUnit = new MUnit(m_sId);

        return oUnit;
    }

    /**
     * Copies the ids and every layout field except oldheight, so the copy starts with no saved
     * height.
     */
    public MUnit mutableCopyWithZone() {
        MUnit oUnit = new MUnit(this.m_sId);

        oUnit.m_sId = this.m_sId;
        oUnit.m_sBindId = this.m_sBindId;
        oUnit.m_sViewType = this.m_sViewType;

        oUnit.width = this.width;
        oUnit.height = this.height;

        oUnit.w_pcnt = this.w_pcnt;
        oUnit.h_pcnt = this.h_pcnt;

        oUnit.w_type = this.w_type;
        oUnit.h_type = this.h_type;

        oUnit.leftPadding = this.leftPadding;
        oUnit.topPadding = this.topPadding;
        oUnit.rightPadding = this.rightPadding;
        oUnit.bottomPadding = this.bottomPadding;

        oUnit.leftMargin = this.leftMargin;
        oUnit.topMargin = this.topMargin;
        oUnit.rightMargin = this.rightMargin;
        oUnit.bottomMargin = this.bottomMargin;

        oUnit.visible = this.visible;

        oUnit.align = this.align;

        return oUnit;
    }

    /**
     * Overwrites this unit's id as well as its layout from oUnit; oldheight is left as it was.
     */
    public void toCopy(MUnit oUnit) {
        this.m_sId = oUnit.m_sId;
        this.m_sBindId = oUnit.m_sBindId;
        this.m_sViewType = oUnit.m_sViewType;

        this.width = oUnit.width;
        this.height = oUnit.height;

        this.w_pcnt = oUnit.w_pcnt;
        this.h_pcnt = oUnit.h_pcnt;

        this.w_type = oUnit.w_type;
        this.h_type = oUnit.h_type;

        this.leftPadding = oUnit.leftPadding;
        this.topPadding = oUnit.topPadding;
        this.rightPadding = oUnit.rightPadding;
        this.bottomPadding = oUnit.bottomPadding;

        this.leftMargin = oUnit.leftMargin;
        this.topMargin = oUnit.topMargin;
        this.rightMargin = oUnit.rightMargin;
        this.bottomMargin = oUnit.bottomMargin;

        this.visible = oUnit.visible;

        this.align = oUnit.align;
    }

    public String getId() {
        return this.m_sId;
    }

    public String getBindId() {
        return this.m_sBindId;
    }

    public String getBindType() {
        return this.m_sViewType;
    }

    public void setBindId(String sId) {
        this.m_sBindId = sId;
    }

    public void setBindType(String sType) {
        this.m_sViewType = sType;
    }

    /**
     * Example: width 100, padding 5 on each side and margin 10 on each side give 100 - 30 = 70;
     * the result goes negative if the spacing exceeds the width.
     */
    public int getClientWidth() {
        return this.width - this.getSpaceWidth();
    }

    public int getClientHeight() {
        return this.height - this.getSpaceHeight();
    }

    public int getSpaceWidth() {
        return (this.leftPadding + this.rightPadding + this.leftMargin + this.rightMargin);
    }

    public int getSpaceHeight() {
        return (this.topPadding + this.bottomPadding + this.topMargin + this.bottomMargin);
    }

    /**
     * Values outside 0 to 2 are ignored silently.
     */
    public void setVisible(int wVis) {
        if (wVis < UNIT_VIS_SHOW || wVis > UNIT_VIS_GONE) {
            return;
        }

        this.visible = wVis;
    }

    public int getVisible() {
        return this.visible;
    }

    /**
     * Masks with 0xF0 to keep the vertical part and then ORs in the new horizontal part; for
     * example 0x22 with CENTER becomes 0x20 | 1 = 0x21.
     */
    public void setHAlign(int wAlign) {
        if (wAlign < UNIT_ALIGN_LEFT || wAlign > UNIT_ALIGN_RIGHT) {
            return;
        }

        this.align = (this.align & 0xF0);
        this.align |= wAlign;
    }

    /**
     * Masks with 0xF to keep the horizontal part and then ORs in the new vertical part; for
     * example 0x12 with BOTTOM becomes 0x2 | 0x30 = 0x32.
     */
    public void setVAlign(int wAlign) {
        if (wAlign < UNIT_ALIGN_TOP || wAlign > UNIT_ALIGN_BOTTOM) {
            return;
        }

        this.align = (this.align & 0xF);
        this.align |= wAlign;
    }

    /**
     * A string argument becomes the bind id. An object argument is cast to MView, gets this unit
     * as its m_MUnit so that both sides refer to each other, and supplies its id. No argument, or
     * an argument of any other type, changes nothing.
     */
    public BaseType _bindView(ParamInfo oParams) {

        if (oParams.getCount() > 0) {
            if (oParams.isString(0)) {
                setBindId(oParams.getString(0));
            } else if (oParams.isObject(0)) {
                MView oObj = (MView) oParams.getObject(0);

                oObj.m_MUnit = this;

                setBindId(oObj.getId());
            }
        }

        return null;
    }

    /**
     * Only a string first argument is used; anything else leaves the bind type unchanged.
     */
    public BaseType _bindViewType(ParamInfo oParams) {
        if (oParams.getCount() > 0) {
            if (oParams.isString(0)) {
                setBindType(oParams.getString(0));
            }
        }

        return null;
    }

    /**
     * Needs at least two arguments, or nothing changes. Each dimension is set on its own: an
     * integer is a fixed size clamped to 0 or more, "auto" and "fill" switch the mode and keep the
     * old size, "25%" sets the percentage, and any other string is parsed as a fixed size.
     */
    public BaseType _setSize(ParamInfo oParams) {
        if (oParams.getCount() > 1) {
            if (oParams.isInteger(0)) {
                this.width = (int) oParams.getInteger(0);
                if (this.width < 0) {
                    this.width = 0;
                }

                this.w_type = UNIT_SIZE_NOR;
            } else if (oParams.isString(0)) {
                String sStr = oParams.getString(0);
                if (sStr.equals(UNIT_KEY_AUTO)) {
                    this.w_type = UNIT_SIZE_AUTO;
                } else if (sStr.equals(UNIT_KEY_FILL)) {
                    this.w_type = UNIT_SIZE_FILL;
                } else
                {
                    // "25%" splits to ["25"] and so gives w_pcnt 25. A string with no digits makes
                    // Integer.valueOf throw NumberFormatException, and unlike the integer case a
                    // parsed negative number is not clamped.
                    String[] oArray = sStr.split("%");
                    if (sStr.contains("%")) {
                        this.w_pcnt = Integer.valueOf(oArray[0]);
                        this.w_type = UNIT_SIZE_PCNT;
                    } else {
                        this.width = Integer.valueOf(sStr);
                        this.w_type = UNIT_SIZE_NOR;
                    }
                }
            }

            // Height follows the same rules as width, using argument 1, h_type and h_pcnt.
            if (oParams.isInteger(1)) {
                this.height = (int) oParams.getInteger(1);
                if (this.height < 0) {
                    this.height = 0;
                }

                this.h_type = UNIT_SIZE_NOR;
            } else if (oParams.isString(1)) {
                String sStr = oParams.getString(1);
                if (sStr.equals(UNIT_KEY_AUTO)) {
                    this.h_type = UNIT_SIZE_AUTO;
                } else if (sStr.equals(UNIT_KEY_FILL)) {
                    this.h_type = UNIT_SIZE_FILL;
                } else
                {
                    String[] oArray = sStr.split("%");
                    if (sStr.contains("%")) {
                        this.h_pcnt = Integer.valueOf(oArray[0]);
                        this.h_type = UNIT_SIZE_PCNT;
                    } else {
                        this.height = Integer.valueOf(sStr);
                        this.h_type = UNIT_SIZE_NOR;
                    }
                }
            }
        }


        return null;
    }

    /**
     * One argument sets all four sides without a sign check. With four or more arguments they are
     * read as left, top, right, bottom, and a negative value keeps that side, so (4, -1, 4, 0)
     * leaves top unchanged. Two or three arguments change nothing.
     */
    public BaseType _setPadding(ParamInfo oParams) {
        if (oParams.getCount() == 1) {
            this.leftPadding = (int) oParams.getInteger(0);
            this.topPadding = (int) oParams.getInteger(0);
            this.rightPadding = (int) oParams.getInteger(0);
            this.bottomPadding = (int) oParams.getInteger(0);
        } else if (oParams.getCount() > 3) {
            int wMid = (int) oParams.getInteger(0);
            if (wMid >= 0) {
                this.leftPadding = wMid;
            }

            wMid = (int) oParams.getInteger(1);
            if (wMid >= 0) {
                this.topPadding = wMid;
            }

            wMid = (int) oParams.getInteger(2);
            if (wMid >= 0) {
                this.rightPadding = wMid;
            }

            wMid = (int) oParams.getInteger(3);
            if (wMid >= 0) {
                this.bottomPadding = wMid;
            }
        }

        return null;
    }

    /**
     * Follows the same argument rules as _setPadding, but writes the four margins.
     */
    public BaseType _setMargin(ParamInfo oParams) {
        if (oParams.getCount() == 1) {
            this.leftMargin = (int) oParams.getInteger(0);
            this.topMargin = (int) oParams.getInteger(0);
            this.rightMargin = (int) oParams.getInteger(0);
            this.bottomMargin = (int) oParams.getInteger(0);
        } else if (oParams.getCount() > 3) {
            int wMid = (int) oParams.getInteger(0);
            if (wMid >= 0) {
                this.leftMargin = wMid;
            }

            wMid = (int) oParams.getInteger(1);
            if (wMid >= 0) {
                this.topMargin = wMid;
            }

            wMid = (int) oParams.getInteger(2);
            if (wMid >= 0) {
                this.rightMargin = wMid;
            }

            wMid = (int) oParams.getInteger(3);
            if (wMid >= 0) {
                this.bottomMargin = wMid;
            }
        }

        return null;
    }

    /**
     * Integers go through setVisible's range check; only the strings "show", "hide" and "gone" are
     * recognised, and other strings are ignored.
     */
    public BaseType _setVisible(ParamInfo oParams) {
        if (oParams.getCount() > 0) {
            if (oParams.isInteger(0)) {
                this.setVisible((int) oParams.getInteger(0));
            } else if (oParams.isString(0)) {
                String sStr = oParams.getString(0);
                if (sStr.equals(UNIT_KEY_SHOW)) {
                    this.setVisible(UNIT_VIS_SHOW);
                } else if (sStr.equals(UNIT_KEY_HIDE)) {
                    this.setVisible(UNIT_VIS_HIDE);
                } else if (sStr.equals(UNIT_KEY_GONE)) {
                    this.setVisible(UNIT_VIS_GONE);
                }
            }
        }

        return null;
    }

    /**
     * Looks at no more than the first two arguments, and either may be horizontal or vertical, so
     * ("vb", "hc") and ("hc", "vb") both give 0x31.
     */
    public BaseType _setAlign(ParamInfo oParams) {
        if (oParams.getCount() > 0) {
            long wMid;
            for (int i = 0; i < 2 && i < oParams.getCount(); i++) {
                wMid = -1;
                if (oParams.isInteger(i)) {
                    wMid = oParams.getInteger(i);
                } else if (oParams.isString(i)) {
                    String sStr = oParams.getString(i);
                    if (sStr.equals(UNIT_KEY_TOP)) {
                        wMid = UNIT_ALIGN_TOP;
                    } else if (sStr.equals(UNIT_KEY_MIDDLE)) {
                        wMid = UNIT_ALIGN_MIDDLE;
                    } else if (sStr.equals(UNIT_KEY_BOTTOM)) {
                        wMid = UNIT_ALIGN_BOTTOM;
                    } else if (sStr.equals(UNIT_KEY_LEFT)) {
                        wMid = UNIT_ALIGN_LEFT;
                    } else if (sStr.equals(UNIT_KEY_CENTER)) {
                        wMid = UNIT_ALIGN_CENTER;
                    } else if (sStr.equals(UNIT_KEY_RIHGT)) {
                        wMid = UNIT_ALIGN_RIGHT;
                    }
                }

                // Values above 15 go to the vertical part. An unrecognised string and an argument
                // that is neither integer nor string give -1 and leave the alignment unchanged.
                // Values from 3 to 15 are dropped by the range check in setHAlign.
                if (wMid > 15) {
                    this.setVAlign((int) wMid);
                } else if (wMid < 0) {
                    continue;
                } else {
                    this.setHAlign((int) wMid);
                }
            }
        }


        return null;
    }

    @Override
    public String getClassType() {
        return "Unit";
    }

    // Grows the height and remembers the previous one; a smaller request restores the remembered height.
    public void setyheight(int newHeight) {
        // Example: height 100 and oldheight 0; setyheight(150) saves 100 and sets 150, then
        // setyheight(80) restores 100. An equal height, or a smaller one while nothing is saved,
        // changes nothing. oldheight is not cleared after a restore, so a later smaller request
        // restores the same value again.
        if (newHeight > height && oldheight == 0) {
            oldheight = height;
            height = newHeight;
        } else if (newHeight > height && oldheight != 0) {
            oldheight = height;
            height = newHeight;
        } else if (newHeight < height && oldheight != 0) {
            height = oldheight;
        }
    }


}
