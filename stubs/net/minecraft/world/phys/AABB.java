// Stand-in for the game's AABB (the game is not served here): only what the mod calls.
package net.minecraft.world.phys;

import java.util.Optional;
import net.minecraft.core.BlockPos;

public class AABB {
    public final double f_82288_;
    public final double f_82289_;
    public final double f_82290_;
    public final double f_82291_;
    public final double f_82292_;
    public final double f_82293_;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.f_82288_ = Math.min(x1, x2);
        this.f_82289_ = Math.min(y1, y2);
        this.f_82290_ = Math.min(z1, z2);
        this.f_82291_ = Math.max(x1, x2);
        this.f_82292_ = Math.max(y1, y2);
        this.f_82293_ = Math.max(z1, z2);
    }

    public AABB(BlockPos pos) {
        this(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1);
    }

    public AABB(Vec3 a, Vec3 b) {
        this(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_);
    }

    public AABB m_82400_(double amount) {
        return m_82377_(amount, amount, amount);
    }

    public AABB m_82377_(double dx, double dy, double dz) {
        return new AABB(f_82288_ - dx, f_82289_ - dy, f_82290_ - dz, f_82291_ + dx, f_82292_ + dy, f_82293_ + dz);
    }

    public AABB m_82386_(double dx, double dy, double dz) {
        return new AABB(f_82288_ + dx, f_82289_ + dy, f_82290_ + dz, f_82291_ + dx, f_82292_ + dy, f_82293_ + dz);
    }

    public AABB m_82369_(Vec3 towards) {
        double x1 = f_82288_, y1 = f_82289_, z1 = f_82290_, x2 = f_82291_, y2 = f_82292_, z2 = f_82293_;
        if (towards.f_82479_ < 0) x1 += towards.f_82479_; else x2 += towards.f_82479_;
        if (towards.f_82480_ < 0) y1 += towards.f_82480_; else y2 += towards.f_82480_;
        if (towards.f_82481_ < 0) z1 += towards.f_82481_; else z2 += towards.f_82481_;
        return new AABB(x1, y1, z1, x2, y2, z2);
    }

    public boolean m_82381_(AABB other) {
        return f_82288_ < other.f_82291_ && f_82291_ > other.f_82288_
                && f_82289_ < other.f_82292_ && f_82292_ > other.f_82289_
                && f_82290_ < other.f_82293_ && f_82293_ > other.f_82290_;
    }

    /** Slab test: the first point where the segment from start to end enters this box. */
    public Optional<Vec3> m_82371_(Vec3 start, Vec3 end) {
        double[] range = {0.0D, 1.0D};
        if (!slab(start.f_82479_, end.f_82479_ - start.f_82479_, f_82288_, f_82291_, range)
                || !slab(start.f_82480_, end.f_82480_ - start.f_82480_, f_82289_, f_82292_, range)
                || !slab(start.f_82481_, end.f_82481_ - start.f_82481_, f_82290_, f_82293_, range)) {
            return Optional.empty();
        }
        // A start point already inside the box gives the start point itself here, whereas the
        // game's clip finds no entering face and returns empty.
        return Optional.of(start.m_82549_(end.m_82546_(start).m_82490_(range[0])));
    }

    private static boolean slab(double origin, double delta, double min, double max, double[] range) {
        if (Math.abs(delta) < 1.0E-9D) {
            return origin >= min && origin <= max;
        }
        double t1 = (min - origin) / delta;
        double t2 = (max - origin) / delta;
        range[0] = Math.max(range[0], Math.min(t1, t2));
        range[1] = Math.min(range[1], Math.max(t1, t2));
        return range[0] <= range[1];
    }
}
