/*
 * Places the children measured by VerticalGrid. It holds the column count, the measured children
 * in order and the column width, and invoke casts its argument to the placement scope before
 * calling placeItems. placeItems repeats the index % columnCount rule used while measuring. Each
 * child goes at x = column * itemWidth and y = the running height of its column.
 */
package presentation.components;

import A6.q_2;

import L6.l_2;

import M6.n_2;
import M6.o_2;

import java.util.List;

import m0.K_2;

import z6.z_2;

/* compiled from: Grid.kt */
final class VerticalGridPlaceLambda extends o_2 implements l_2 {
    final int columnCount;
    final List placeables;
    final int itemWidth;

    VerticalGridPlaceLambda(int columnCount, List placeables, int itemWidth) {
        this.columnCount = columnCount;
        this.placeables = placeables;
        this.itemWidth = itemWidth;
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        placeItems((K_2.a_2) obj);
        return z_2.a;
    }

    public final void placeItems(K_2.a_2 layout) {
        n_2.h(layout, "$this$layout");
        // Heights start again from 0 rather than reusing the measuring totals, because each y
        // offset must grow child by child.
        Integer[] columnHeights = new Integer[columnCount];
        for (int column = 0; column < columnCount; column++) {
            columnHeights[column] = 0;
        }
        List list = placeables;
        int columns = columnCount;
        int width = this.itemWidth;
        int index = 0;
        for (Object obj : list) {
            int nextIndex = index + 1;
            if (index < 0) {
                q_2.s();
            }
            K_2 placeable = (K_2) obj;
            int column = index % columns;
            // Example with 2 columns, itemWidth 100 and heights 30, 40, 50: child 0 goes at (0,
            // 0), child 1 at (100, 0) and child 2 at (0, 30).
            K_2.a_2.j(layout, placeable, column * width, columnHeights[column].intValue(), 0.0f, 4, null);
            // Adding j0() after placing means the next child in this column starts directly below
            // the one just placed.
            columnHeights[column] = Integer.valueOf(columnHeights[column].intValue() + placeable.j0());
            index = nextIndex;
        }
    }
}
