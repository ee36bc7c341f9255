/*
 * Keeps an ordered list of child l_2 nodes and draws them through one matrix and an optional clip
 * layer. The matrix and clip are rebuilt lazily on the next draw after a setter marks them dirty,
 * and every setter calls c() after storing its value. Adding a child merges its color into e while
 * d holds, and installs j on it so that later child changes re-merge and reach this group's
 * listener i.
 */
package d0;

import Z.B0_2;
import Z.H0_2;
import Z.S0_2;
import Z.T_2;
import Z.c0_2;
import Z.m0_2;

import java.util.ArrayList;
import java.util.List;

import z6.z_2;

public final class c_2 extends l_2 {
	private final List c;
	/**
	 * Stays true only while the merged colors agree; k() clears it, and no method here sets it
	 * back.
	 */
	private boolean d;
	private final L6.l_2 j;
	private L6.l_2 i;
	private long e;
	private List f;
	private boolean g;
	private H0_2 h;
	private String k;
	private float l;
	private float o;
	private float p;
	private float q;
	private float r;
	private float m;
	private boolean s;
	private float[] b;
	private float n;

	public c_2() {
		super(null);
		this.c = new ArrayList();
		this.d = true;

		// Runs when a child signals a change: it re-merges that child's color first, then forwards
		// the node to this group's listener if one is set.
		this.j = node -> {
			c_2.e(this, (l_2) node);
			L6.l_2 invalidateListener = this.b();
			if (invalidateListener != null) {
				invalidateListener.invoke(node);
			}
			return z_2.a;
		};

		this.e = m0_2.b.f();
		this.f = o_2.e();
		this.g = true;
		this.k = "";
		this.o = 1.0f;
		this.p = 1.0f;
		this.s = true;
	}

	public static final void e(c_2 group, l_2 child) {
		group.n(child);
	}

	private final boolean h() {
		return !this.f.isEmpty();
	}

	private final void k() {
		this.d = false;
		this.e = m0_2.b.f();
	}

	private final void l(c0_2 brush) {
		if (!this.d) {
			return;
		}
		if (brush != null) {
			if (brush instanceof S0_2) {
				this.m(((S0_2) brush).b());
			} else {
				k();
			}
		}
	}

	/**
	 * Worked case: e starts at transparentColor, and a first color A is adopted. A later B with
	 * o_2.f(A, B) false calls k(), after which every call returns early. Colors equal to
	 * transparentColor never change e.
	 */
	private final void m(long color) {
		if (!this.d) {
			return;
		}
		long transparentColor = m0_2.b.f();
		if (color != transparentColor) {
			if (this.e == transparentColor) {
				this.e = color;
			} else {
				long existing = this.e;
				if (!o_2.f(existing, color)) {
					k();
				}
			}
		}
	}

	/**
	 * g_2 children contribute both brushes. A c_2 child that has given up, or any c_2 child once
	 * this group has given up, calls k(). Other node types leave e untouched.
	 */
	private final void n(l_2 child) {
		if (child instanceof g_2) {
			this.l(((g_2) child).e());
			this.l(((g_2) child).g());
		} else if (child instanceof c_2) {
			if (((c_2) child).d && this.d) {
				this.m(((c_2) child).e);
			} else {
				this.k();
			}
		}
	}

	private final void x() {
		if (this.h()) {
			H0_2 layer = this.h;
			if (layer == null) {
				layer = T_2.a();
				this.h = layer;
			}

			k_2.c(this.f, layer);
		}
	}

	/**
	 * The matrix is allocated once and reset on reuse, then four calls run in fixed order: offset
	 * (m+q, n+r), then l, then o and p, then offset (-m, -n).
	 */
	private final void y() {
		float[] matrix = this.b;
		if (matrix == null) {
			matrix = B0_2.c(null, 1, null);
			this.b = matrix;
		} else {
			B0_2.h(matrix);
		}

		float offsetX = this.m + this.q;
		float offsetY = this.n + this.r;
		B0_2.n(matrix, offsetX, offsetY, 0.0F, 4, null);
		B0_2.i(matrix, this.l);
		B0_2.j(matrix, this.o, this.p, 1.0F);
		B0_2.n(matrix, -this.m, -this.n, 0.0F, 4, null);
	}

	@Override
	public void a(b0.f_2 scope) {
		int numNodes = 0;
		// Each flag is cleared after its rebuild, so any number of setters between draws costs one
		// rebuild; s starts true, so b exists before it is read below.
		if (this.s) {
			this.y();
			this.s = false;
		}

		if (this.g) {
			this.x();
			this.g = false;
		}

		b0.d_2 drawContext = scope.B0();
		long size = drawContext.b();
		drawContext.d().i();
		b0.h_2 transform = drawContext.a();
		float[] local = this.b;
		if (local != null) {
			transform.d(B0_2.a(local).o());
		}

		H0_2 clip = this.h;
		// h outlives a later empty f, so h() is checked too and an emptied list skips the clip.
		if (this.h() && clip != null) {
			b0.h_2.e(transform, clip, 0, 2, null);
		}

		List nodes = this.c;
		int count = nodes.size();

		while (numNodes < count) {
			Object o = nodes.get(numNodes);
			numNodes++;
			((l_2) o).a(scope);
		}

		drawContext.d().s();
		drawContext.c(size);
	}

	@Override
	public L6.l_2 b() {
		return this.i;
	}

	@Override
	public void d(L6.l_2 listener) {
		this.i = listener;
	}

	public final int f() {
		return this.c.size();
	}

	public final long g() {
		return this.e;
	}

	/**
	 * Any index at or past the end appends, so with 2 children index 5 lands at position 2. The
	 * child's color is merged before j is installed on it.
	 */
	public final void i(int index, l_2 instance) {
		if (index < this.f()) {
			this.c.set(index, instance);
		} else {
			this.c.add(instance);
		}

		this.n(instance);
		instance.d(this.j);
		this.c();
	}

	public final boolean j() {
		return this.d;
	}

	public final void o(List value) {
		this.f = value;
		this.g = true;
		this.c();
	}

	public final void p(String value) {
		this.k = value;
		this.c();
	}

	public final void q(float value) {
		this.m = value;
		this.s = true;
		this.c();
	}

	public final void r(float value) {
		this.n = value;
		this.s = true;
		this.c();
	}

	public final void s(float value) {
		this.l = value;
		this.s = true;
		this.c();
	}

	public final void t(float value) {
		this.o = value;
		this.s = true;
		this.c();
	}

	public final void u(float value) {
		this.p = value;
		this.s = true;
		this.c();
	}

	public final void v(float value) {
		this.q = value;
		this.s = true;
		this.c();
	}

	public final void w(float value) {
		this.r = value;
		this.s = true;
		this.c();
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("VGroup: ").append(this.k);
		List nodes = this.c;
		int count = nodes.size();

		for (int index = 0; index < count; ++index) {
			l_2 node = (l_2) nodes.get(index);
			builder.append("\t").append(node.toString()).append("\n");
		}

		return builder.toString();
	}
}
