// Stand-in for the game's ClientboundLevelParticlesPacket (the game is not served here): the particles a server sends a client.
package net.minecraft.network.protocol.game;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public record ClientboundLevelParticlesPacket(ParticleOptions particle, boolean overrideLimiter, double x, double y, double z,
                                              float xDist, float yDist, float zDist, float maxSpeed, int count)
        implements Packet<ClientGamePacketListener> {
    /** Writes the packet as it goes on the wire: the particle type's id, then the fields, then the options' own bytes. */
    public void write(FriendlyByteBuf buffer) {
        buffer.m_130070_(ForgeRegistries.PARTICLE_TYPES.getKey(particle.m_6012_()).toString());
        buffer.writeBoolean(overrideLimiter);
        buffer.writeDouble(x).writeDouble(y).writeDouble(z);
        buffer.writeFloat(xDist).writeFloat(yDist).writeFloat(zDist).writeFloat(maxSpeed).writeInt(count);
        particle.m_7711_(buffer);
    }

    /** Reads a packet back, the options through their type's deserializer. */
    public static ClientboundLevelParticlesPacket read(FriendlyByteBuf buffer) {
        ParticleType<?> type = ForgeRegistries.PARTICLE_TYPES.getValue(new ResourceLocation(buffer.m_130277_()));
        boolean overrideLimiter = buffer.readBoolean();
        double x = buffer.readDouble();
        double y = buffer.readDouble();
        double z = buffer.readDouble();
        float xDist = buffer.readFloat();
        float yDist = buffer.readFloat();
        float zDist = buffer.readFloat();
        float maxSpeed = buffer.readFloat();
        int count = buffer.readInt();
        return new ClientboundLevelParticlesPacket(readOptions(type, buffer), overrideLimiter, x, y, z, xDist, yDist, zDist, maxSpeed, count);
    }

    private static <T extends ParticleOptions> T readOptions(ParticleType<T> type, FriendlyByteBuf buffer) {
        return type.m_123743_().m_6507_(type, buffer);
    }
}
