/*
 * Draws a caller's block into a reusable image through its own draw scope and later copies that
 * image into another scope. b keeps the image and canvas across calls and records the size,
 * density and layout direction. c needs at least one earlier b, because a is set only there.
 */
package d0;

import G0.t_2;

import Z.A0_2;
import Z.V_2;
import Z.e0_2;
import Z.g0_2;
import Z.m0_2;
import Z.n0_2;
import Z.y0_2;
import Z.z0_2;

/**
 * Renders into a cached image which it maintains. This cached image can then be drawn
 * into other destinations.
 */
public final class a_2 {

	private y0_2 a;
	private e0_2 b;
	private G0.d_2 c;
	private t_2 d = t_2.Ltr;
	private long e = G0.r_2.b.a();
	private int f = z0_2.a.b();
	private final b0.a_2 g = new b0.a_2();

	public final void b(int quality, long size, G0.d_2 density, t_2 layoutDirection, L6.l_2 block) {
		this.c = density;
		this.d = layoutDirection;
		y0_2 image = this.a;
		e0_2 graphicsCanvas = this.b;

		// Rebuilt when either is missing, when G0.r_2.g(size) exceeds image.b(), when
		// G0.r_2.f(size) exceeds image.a(), or when z0_2.g(f, quality) is false.
		if (image == null || graphicsCanvas == null ||
				G0.r_2.g(size) > image.b() ||
				G0.r_2.f(size) > image.a() ||
				!z0_2.g(this.f, quality)
		) {
			image = A0_2.b(
					G0.r_2.g(size),
					G0.r_2.f(size),
					quality,
					false,
					null,
					24,
					null);
			graphicsCanvas = g0_2.a(image);
			this.a = image;
			this.b = graphicsCanvas;
			this.f = quality;
		}

		this.e = size;
		b0.a_2 drawScope = this.g;
		long scopeSize = G0.s_2.c(size);
		// The four state values are read here and written back after the block, so the shared
		// scope g is left as it was found.
		b0.a_2.a_3 state = drawScope.u();
		G0.d_2 prevDensity = state.a();
		t_2 prevLayoutDirection = state.b();
		e0_2 prevCanvas = state.c();
		long prevSize = state.d();
		b0.a_2.a_3 state2 = drawScope.u();
		state2.j(density);
		state2.k(layoutDirection);
		state2.i(graphicsCanvas);
		state2.l(scopeSize);

		// a runs on the scope before the block on every call, with i() and s() around both.
		graphicsCanvas.i();
		this.a(drawScope);

		block.invoke(drawScope);

		graphicsCanvas.s();
		b0.a_2.a_3 previous = drawScope.u();
		previous.j(prevDensity);
		previous.k(prevLayoutDirection);
		previous.i(prevCanvas);
		previous.l(prevSize);
		image.c();
	}

	public final void c(b0.f_2 target, float alpha, n0_2 colorFilter) {
		y0_2 cachedImage = this.a;
		if (cachedImage == null) {
			throw new IllegalStateException(
					"drawCachedImage must be invoked first before attempting to draw " +
							"the result into another destination".toString());
		}
		// Passes this.e, the size from the last b call, which can differ from the dimensions of a
		// reused image.
		b0.f_2.x(target, cachedImage, 0L, this.e, 0L, 0L, alpha, null, colorFilter, 0, 0, 858, null);
	}

	private final void a(b0.f_2 scope) {
		b0.f_2.l0(
				scope,
				m0_2.b.a(),
				0L,
				0L,
				0.0F,
				null,
				null,
				V_2.a.a(),
				62,
				null);
	}

	public final y0_2 d() {
		return this.a;
	}
}
