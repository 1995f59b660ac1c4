package unnamed;

/** A page of the shape catalog. */
public class ShapeListResponse {
    /** A crop shape; the list's last entry may be the null placeholder of the loading row. */
    public static class Shape {
        public final int id;

        public Shape(int id) {
            this.id = id;
        }
    }
}
