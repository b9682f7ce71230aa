/*
 * Walks one chain of e_2 objects along one orientation and records its counts, totals and end
 * points. The constructor only stores the start, the orientation and the lastAsHead flag. a() runs
 * the walk b() once, and later calls are ignored. The walk follows each end anchor to a neighbour
 * whose start anchor points back at the current widget, relinking F0 and E0 on the way. It sums
 * counts, sizes, margins and weights into the fields.
 */
package z;

import java.util.ArrayList;

public class c_2 {
    // first visible widget
    protected e_2 b;
    // last widget of the chain
    protected e_2 c;
    // last visible widget
    protected e_2 d;
    /**
     * Head of the chain, set at the end of the walk: the last widget when orientation is 0 and
     * lastAsHead is set, otherwise the first.
     */
    protected e_2 e;
    // first and last match-constraint widgets
    protected e_2 f;
    protected e_2 g;
    /**
     * Created on first use for widgets where c() holds; stays null when there are none.
     */
    protected ArrayList<e_2> h;
    // number of widgets in the chain
    protected int i;
    // number of match-constraint widgets
    protected int j;
    // number of visible widgets
    int l;
    // total size
    int m;
    // total margins
    int n;
    boolean o;
    // a weighted widget with negative / non-negative weight was found
    protected boolean r;
    protected boolean s;
    /**
     * True only when both a negative and a non-negative weighted widget were found.
     */
    protected boolean t;
    /**
     * Set when a match-constraint widget has a non-zero d0.
     */
    protected boolean u;
    /**
     * Guards a() so the walk runs once per object.
     */
    private boolean v;
    // sum of positive weights
    protected float k = 0f;
    protected e_2 a;
    private int p;
    private boolean q;

    public c_2(e_2 first, int orientation, boolean lastAsHead) {
        a = first;
        p = orientation;
        q = lastAsHead;
    }

    private void b() {
        // W holds start and end anchors per orientation: index p*2 is the start and p*2+1 the end,
        // so 0 and 1 for p 0, and 2 and 3 for p 1.
        int offset = p * 2;
        e_2 widget = a;
        o = true;
        e_2 previous = widget;
        boolean done = false;
        while (!done) {
            i++;
            e_2 next = null;
            // Links left from any earlier walk are cleared before this one rebuilds them.
            widget.F0[p] = null;
            widget.E0[p] = null;
            if (widget.T() != 8) {
                l++;
                // Widgets that are not MATCH_CONSTRAINT by s(p) add their fixed C(p) size;
                // match-constraint ones add only their margins.
                if (widget.s(p) != e_2.b_2.MATCH_CONSTRAINT) {
                    m += widget.C(p);
                }

                m += widget.W[offset].e();
                m += widget.W[offset + 1].e();
                n += widget.W[offset].e();
                n += widget.W[offset + 1].e();

                if (b == null) {
                    b = widget;
                }
                d = widget;

                if (widget.Z[p] == e_2.b_2.MATCH_CONSTRAINT) {
                    // Match defaults 0, 3 and 2 count toward j and the E0 links, but only 0 and 3
                    // pass c() into the weighted list h.
                    if (widget.y[p] == 0
                            || widget.y[p] == 3
                            || widget.y[p] == 2) {
                        j++;
                        float weight = widget.D0[p];
                        if (weight > 0f) {
                            // Only positive weights add to k; zero and negative weights are left
                            // out.
                            k += weight;
                        }
                        if (c(widget, p)) {
                            if (weight < 0f) {
                                r = true;
                            } else {
                                s = true;
                            }
                            if (h == null) {
                                h = new ArrayList<>();
                            }
                            h.add(widget);
                        }
                        if (f == null) {
                            f = widget;
                        }
                        if (g != null) {
                            // E0 links each counted match-constraint widget to the next one,
                            // skipping the others.
                            g.E0[p] = widget;
                        }
                        g = widget;
                    }

                    // any margin or ratio on a match-constraint widget clears the flag
                    if (p == 0) {
                        if (widget.w_3 != 0) {
                            o = false;
                        } else if (widget.z_4 != 0 || widget.A != 0) {
                            o = false;
                        }
                    } else {
                        if (widget.x != 0) {
                            o = false;
                        } else if (widget.C != 0 || widget.D != 0) {
                            o = false;
                        }
                    }
                    if (widget.d0 != 0f) {
                        o = false;
                        u = true;
                    }
                }
            }

            // F0 links every walked widget, including those with T() of 8, to its successor; on
            // the first pass previous equals widget and nothing is set.
            if (previous != widget) {
                previous.F0[p] = widget;
            }

            // the next widget is the one whose start anchor points back at this widget
            d_2 endTarget = widget.W[offset + 1].f;
            if (endTarget != null) {
                e_2 candidate = endTarget.d;
                if (candidate.W[offset].f != null
                        && candidate.W[offset].f.d == widget) {
                    next = candidate;
                }
            }

            // With no mutual link the walk ends, and widget stays as the last one.
            if (next == null) {
                next = widget;
                done = true;
            }
            previous = widget;
            widget = next;
        }

        // The outer margins of the first and last counted widgets are taken back out. Two widgets
        // of size 10 and 20 with margin 5 on each side give 30 + 20 - 10 = 40, while n stays at
        // 20.
        if (b != null) {
            m -= b.W[offset].e();
        }

        if (d != null) {
            m -= d.W[offset + 1].e();
        }
        // c is the final widget reached even when its T() is 8, unlike d.
        c = widget;

        if (p == 0 && q) {
            e = widget;
        } else {
            e = a;
        }
        t = s && r;
    }

    /**
     * Collects the chain data once.
     */
    public void a() {
        if (!v) {
            b();
        }
        v = true;
    }

    /**
     * @return true for a visible match-constraint widget whose match default is 0 or 3
     */
    private static boolean c(e_2 widget, int orientation) {
        if (widget.T() != 8 && widget.Z[orientation] == e_2.b_2.MATCH_CONSTRAINT) {
            if (widget.y[orientation] == 0 || widget.y[orientation] == 3) {
                return true;
            }
        }
        return false;
    }
}
