package me.obranor.transformation;

import me.obranor.DaylightOfDestiny;
import me.obranor.config.PluginConfig;
import me.obranor.cooldown.CooldownManager;
import me.obranor.displays.ArmorPieceType;
import me.obranor.displays.DisplayFactory;
import me.obranor.items.AmuletItem;
import me.obranor.items.ItemKeys;
import me.obranor.items.TransformedItems;
import me.obranor.managers.TransformationManager;
import me.obranor.particles.ParticleEffects;
import me.obranor.sounds.SoundEffects;
import me.obranor.util.OrbitMath;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * The "Cinematics" director. Drives the transformation cutscene tick by tick:
 * every armor piece is its own spawned {@link org.bukkit.entity.ItemDisplay}
 * that the sequence spawns, orbits and attaches, with sounds and particle
 * bursts along the way. Phase lengths come from the plugin config.
 */
public final class TransformationSequence extends BukkitRunnable {

    /** Equip order used by the armor spawn / orbit / equip phases. */
    private static final ArmorPieceType[] EQUIP_ORDER = ArmorPieceType.equipOrder();

    /** Extra ticks reserved at the end of the equip phase after the helmet pause. */
    private static final int FLASH_BUFFER_TICKS = 4;

    /** Phases executed in order. */
    private enum Phase {
        LEVITATE,      // rise to levitation height
        AMULET_RISE,   // amulet display appears and rises in front of the player
        MAGIC_CIRCLE,  // spinning particle ring around the origin
        ARMOR_SPAWN,   // armor displays blink in
        ORBIT,         // armor pieces orbit the player
        EQUIP,         // each piece flies to its body slot
        SWORD,         // sword appears in main hand
        HOVER,         // hover + bob
        LANDING,       // descend + grounding shockwave
        AURA           // aura + control release
    }

    private final DaylightOfDestiny plugin;
    private final PluginConfig config;
    private final TransformationManager manager;
    private final CooldownManager cooldownManager;
    private final TransformationSession session;

    /** Phase order. The phase index maps to a base offset into elapsedTicks. */
    private final Phase[] order = {
            Phase.LEVITATE, Phase.AMULET_RISE, Phase.MAGIC_CIRCLE, Phase.ARMOR_SPAWN,
            Phase.ORBIT, Phase.EQUIP, Phase.SWORD, Phase.HOVER,
            Phase.LANDING, Phase.AURA
    };

    /** Per-phase durations in ticks. Mirrors config so server owners can tweak. */
    private final int[] lengths;
    /** Cumulative end-tick boundaries; we compute the running phase from this. */
    private final int[] boundaries;

    /** Total elapsed ticks since the sequence started. */
    private int elapsedTicks = 0;

    /** Set true once the cinematic-lock has been released. */
    private boolean controlReleased = false;

    public TransformationSequence(DaylightOfDestiny plugin, TransformationManager manager,
                                  CooldownManager cooldownManager, TransformationSession session) {
        this.plugin = plugin;
        this.config = plugin.getPluginConfig();
        this.manager = manager;
        this.cooldownManager = cooldownManager;
        this.session = session;

        // This must follow the declaration order of Phase. run() indexes it by position in order,
        // and tickEquip indexes it by Phase.EQUIP.ordinal().
        this.lengths = new int[] {
                config.ticksLevitate(),
                config.ticksAmuletRise(),
                config.ticksMagicCircle(),
                config.ticksArmorSpawn(),
                config.ticksOrbit(),
                config.ticksEquip(),
                config.ticksSword(),
                config.ticksHover(),
                config.ticksLanding(),
                config.ticksAura()
        };
        // These are running sums: lengths 20, 30, 40 give boundaries 20, 50, 90, and tick 49 falls
        // in phase 1 at ticksIntoPhase 29. A zero-length phase repeats the previous boundary and
        // is skipped entirely, so its tick-0 setup (flight, amulet spawn, sounds) never runs.
        this.boundaries = new int[lengths.length];
        int cumulative = 0;
        for (int i = 0; i < lengths.length; i++) {
            cumulative += lengths[i];
            boundaries[i] = cumulative;
        }
    }

    public TransformationSession session() {
        return session;
    }

    @Override
    public void run() {
        Player player = session.player();
        // A finished or cancelled session does nothing on any tick that still arrives.
        if (session.isCancelled()) return;
        if (!player.isOnline() || player.isDead()) {
            cancel("player-unavailable");
            return;
        }

        int phaseIndex = phaseIndexFor(elapsedTicks);
        // This covers a total length of zero, where tick 0 already lies past the last boundary.
        if (phaseIndex >= order.length) {
            finish();
            return;
        }
        Phase phase = order[phaseIndex];
        int phaseStart = (phaseIndex == 0) ? 0 : boundaries[phaseIndex - 1];
        int ticksIntoPhase = elapsedTicks - phaseStart;
        // Math.max guards the division for zero-length phases. t runs from 0 up to (L-1)/L.
        double t = OrbitMath.clamp01((double) ticksIntoPhase / Math.max(1, lengths[phaseIndex]));

        // This runs before the phase, so the glow carries into SWORD, HOVER and later phases until
        // its end tick.
        tickGlowingEyes(player);

        switch (phase) {
            case LEVITATE -> tickLevitate(player, ticksIntoPhase, t);
            case AMULET_RISE -> tickAmuletRise(player, ticksIntoPhase, t);
            case MAGIC_CIRCLE -> tickMagicCircle(player, ticksIntoPhase, t);
            case ARMOR_SPAWN -> tickArmorSpawn(player, ticksIntoPhase, t);
            case ORBIT -> tickOrbit(player, ticksIntoPhase, t);
            case EQUIP -> tickEquip(player, ticksIntoPhase, t);
            case SWORD -> tickSword(player, ticksIntoPhase, t);
            case HOVER -> tickHover(player, ticksIntoPhase, t);
            case LANDING -> tickLanding(player, ticksIntoPhase, t);
            case AURA -> tickAura(player, ticksIntoPhase, t);
        }

        // The counter advances after the phase tick, so the last AURA tick still runs before
        // finish().
        elapsedTicks++;
        if (elapsedTicks >= boundaries[boundaries.length - 1]) {
            finish();
        }
    }

    /**
     * Returns the first phase whose end boundary lies after tick. boundaries.length means the
     * sequence is past the last phase.
     */
    private int phaseIndexFor(int tick) {
        for (int i = 0; i < boundaries.length; i++) {
            if (tick < boundaries[i]) return i;
        }
        return boundaries.length;
    }

    // ---------- Phase: LEVITATE ----------

    private void tickLevitate(Player player, int ticksIntoPhase, double t) {
        // Rise from the origin to the levitation height; enable flight and start
        // the ambience on the first tick.
        if (ticksIntoPhase == 0) {
            player.setAllowFlight(true);
            player.setFlying(true);
            SoundEffects.riseAmbience(player, config.soundMasterVolume());
        }
        double y = OrbitMath.lerp(session.origin().getY(),
                session.origin().getY() + config.levitationHeight(),
                OrbitMath.easeInOut(t));
        smoothPosition(player, y);

        if (ticksIntoPhase % 4 == 0) {
            ParticleEffects.soulSmoke(player.getLocation());
        }
    }

    // ---------- Phase: AMULET_RISE ----------

    private void tickAmuletRise(Player player, int ticksIntoPhase, double t) {
        // Player continues to levitate at top Y.
        double topY = session.origin().getY() + config.levitationHeight();
        smoothPosition(player, topY);

        // Pitch is dropped so the amulet stays level in front of the player wherever they look.
        // dir is cloned at each use because Vector.multiply changes it in place.
        Vector dir = player.getEyeLocation().getDirection().setY(0).normalize();
        if (ticksIntoPhase == 0) {
            // Remove the real amulet item from the player's hand slot and spawn an
            // ItemDisplay clone via AmuletItem.create(config) in its place.
            takeAmuletFromHand(player);
            Location start = player.getLocation()
                    .add(dir.clone().multiply(0.8))
                    .add(0.0, 1.2, 0.0);
            ItemStack amulet = AmuletItem.create(config);
            ItemDisplay display = DisplayFactory.spawn(start, amulet);
            session.amuletDisplay(display);
        }
        ItemDisplay display = session.amuletDisplay();
        if (display != null) {
            // This ends at 1.6, the height tickAmuletFloat holds in later phases, so the display
            // does not jump at the hand-off.
            double hover = OrbitMath.lerp(1.2, 1.6, OrbitMath.easeInOut(t));
            Location loc = player.getLocation()
                    .add(dir.clone().multiply(0.8))
                    .add(0.0, hover, 0.0);
            DisplayFactory.moveTo(display, loc);
            DisplayFactory.setYawRotation(display, (float) (ticksIntoPhase * 0.12));
            ParticleEffects.amuletGlow(loc);
        }
    }

    // ---------- Phase: MAGIC_CIRCLE ----------

    private void tickMagicCircle(Player player, int ticksIntoPhase, double t) {
        double topY = session.origin().getY() + config.levitationHeight();
        smoothPosition(player, topY);
        tickAmuletFloat(player, ticksIntoPhase);

        if (ticksIntoPhase == 0) {
            SoundEffects.circleAmbience(player, config.soundMasterVolume());
        }

        // Spinning ring of particles around the origin, with smoke on every
        // other drawn point.
        Location center = session.origin().clone().add(0.0, 0.1, 0.0);
        // A step of 2 over 24 points draws 12 markers 30° apart, and smoke goes on the 6 where i
        // is a multiple of 4. spin adds 0.08 rad per tick.
        int points = 24;
        double spin = ticksIntoPhase * 0.08;
        for (int i = 0; i < points; i += 2) {
            double angle = spin + (2 * Math.PI * i / points);
            Location p = OrbitMath.orbitPoint(center, angle, 2.1, 0.0);
            ParticleEffects.magicCircleRing(p);
            if (i % 4 == 0) ParticleEffects.soulSmoke(p);
        }
    }

    // ---------- Phase: ARMOR_SPAWN ----------

    private void tickArmorSpawn(Player player, int ticksIntoPhase, double t) {
        double topY = session.origin().getY() + config.levitationHeight();
        smoothPosition(player, topY);
        tickAmuletFloat(player, ticksIntoPhase);

        // Spawn pieces progressively over the phase, each starting at a tiny scale.
        int shouldHaveSpawned = (int) Math.ceil(t * EQUIP_ORDER.length);
        for (int i = 0; i < shouldHaveSpawned && i < EQUIP_ORDER.length; i++) {
            ArmorPieceType type = EQUIP_ORDER[i];
            // containsKey stops double spawns, since every tick the loop re-walks all pieces up to
            // shouldHaveSpawned.
            if (session.armorDisplays().containsKey(type)) continue;
            Location spawnLoc = player.getLocation().add(
                    Math.cos(session.angleSeed(type)) * 0.6,
                    1.0,
                    Math.sin(session.angleSeed(type)) * 0.6
            );
            ItemStack stack = TransformedItems.armorPiece(config, type);
            ItemDisplay display = DisplayFactory.spawn(spawnLoc, stack);
            DisplayFactory.setScale(display, 0.01f);
            session.armorDisplays().put(type, display);

            ParticleEffects.smokeBurst(spawnLoc);
            SoundEffects.pieceSpawn(spawnLoc, config.soundMasterVolume());
        }
        // Spawned pieces are set to their full scale.
        for (ItemDisplay display : session.armorDisplays().values()) {
            DisplayFactory.setScale(display, 1f);
        }
    }

    // ---------- Phase: ORBIT ----------

    private void tickOrbit(Player player, int ticksIntoPhase, double t) {
        double topY = session.origin().getY() + config.levitationHeight();
        smoothPosition(player, topY);
        tickAmuletFloat(player, ticksIntoPhase);

        Location center = player.getLocation();
        double spiralTurns = config.orbitSpiralTurns();
        for (ArmorPieceType type : EQUIP_ORDER) {
            ItemDisplay display = session.armorDisplays().get(type);
            if (display == null) continue;
            double angle = session.angleSeed(type) + t * 2 * Math.PI * spiralTurns;
            double radius = session.radiusSeed(type);
            double height = session.heightSeed(type);
            Location loc = OrbitMath.orbitPoint(center, angle, radius, height);
            DisplayFactory.moveTo(display, loc);
            // Spin each piece as it orbits.
            DisplayFactory.setYawRotation(display, (float) (angle * 1.5));
        }
    }

    // ---------- Phase: EQUIP ----------

    private void tickEquip(Player player, int ticksIntoPhase, double t) {
        double topY = session.origin().getY() + config.levitationHeight();
        smoothPosition(player, topY);

        // The phase is split into a main part for the non-helmet pieces, then the
        // helmet pause, then a short buffer in which the helmet lands on the head.
        int phaseLength = lengths[Phase.EQUIP.ordinal()];
        int helmetPauseTicks = config.ticksHelmetPause();
        int reserved = helmetPauseTicks + FLASH_BUFFER_TICKS;
        int mainLen = Math.max(1, phaseLength - reserved);
        ArmorPieceType helmet = ArmorPieceType.HELMET;

        Location center = player.getLocation();

        // Worked split: a 60-tick phase with a 20-tick helmet pause gives mainLen = 36. Ticks 0–35
        // fly the body pieces, 36–55 hold the helmet before the face, and 56–59 land it. The last
        // branch is reached only if the phase is longer than mainLen + helmetPauseTicks. With 20
        // ticks and a 20-tick pause, mainLen clamps to 1 and the helmet never lands.
        if (ticksIntoPhase < mainLen) {
            // Main EQUIP loop — every non-helmet piece attaches to its body slot.
            double mainT = (double) ticksIntoPhase / mainLen;
            int nonHelmetCount = EQUIP_ORDER.length - 1;
            // Math.max keeps perPiece finite if no body pieces remain.
            double perPiece = 1.0 / Math.max(1, nonHelmetCount);

            int currentIdx = 0;
            for (ArmorPieceType type : EQUIP_ORDER) {
                if (type == helmet) continue; // helmet handled in the pause phase
                if (session.isEquipped(type)) {
                    currentIdx++;
                    continue;
                }
                // Each body piece owns an equal slice of mainT, keyed by its position among the
                // non-helmet pieces. currentIdx also advances past pieces already equipped, so the
                // slices never shift. With 4 pieces perPiece is 0.25. At mainT = 0.6 the first two
                // land (clamped to 1), the third is at 0.4, and the fourth stays at 0 and is not
                // moved.
                double localT = OrbitMath.clamp01((mainT - currentIdx * perPiece) / perPiece);
                ItemDisplay display = session.armorDisplays().get(type);
                if (display != null) {
                    if (localT >= 1.0) {
                        // Landed - attach + impact.
                        impactPiece(player, type, display);
                    } else if (localT > 0.0) {
                        // Lerp toward the attach point with easeOutCubic.
                        double angle = session.angleSeed(type) + 2 * Math.PI * config.orbitSpiralTurns();
                        Location orbitPos = OrbitMath.orbitPoint(center, angle, session.radiusSeed(type), session.heightSeed(type));
                        Location target = attachPointFor(player, type);
                        Location moved = OrbitMath.lerpLocation(orbitPos, target, OrbitMath.easeOutCubic(localT));
                        DisplayFactory.moveTo(display, moved);
                        DisplayFactory.setScale(display, (float) OrbitMath.lerp(1.0, 0.9, localT));
                    }
                }
                currentIdx++;
            }
            // Helmet moves from its orbit position toward the face during the main loop.
            ItemDisplay helmetDisplay = session.armorDisplays().get(helmet);
            if (helmetDisplay != null) {
                double angle = session.angleSeed(helmet) + 2 * Math.PI * config.orbitSpiralTurns();
                Location orbitPos = OrbitMath.orbitPoint(center, angle, session.radiusSeed(helmet), session.heightSeed(helmet));
                Location facePos = faceTarget(player);
                // This is linear in mainT, unlike the body pieces' easeOutCubic.
                Location moved = OrbitMath.lerpLocation(orbitPos, facePos, mainT);
                DisplayFactory.moveTo(helmetDisplay, moved);
            }
        } else if (ticksIntoPhase < mainLen + helmetPauseTicks) {
            // Helmet pause. Any body piece not yet attached is attached now;
            // the helmet display hovers in front of the face and slowly spins.
            for (ArmorPieceType type : EQUIP_ORDER) {
                // mainT tops out at (mainLen-1)/mainLen, so the last body piece never reaches
                // localT 1 in the main loop. The first pause tick is what attaches it, along with
                // anything else left behind.
                if (type == helmet) continue;
                if (session.isEquipped(type)) continue;
                ItemDisplay display = session.armorDisplays().get(type);
                if (display != null) impactPiece(player, type, display);
            }
            ItemDisplay helmetDisplay = session.armorDisplays().get(helmet);
            if (helmetDisplay != null) {
                DisplayFactory.moveTo(helmetDisplay, faceTarget(player));
                DisplayFactory.setYawRotation(helmetDisplay, (float) ((ticksIntoPhase - mainLen) * 0.2));
            }
        } else {
            // mainLen + helmetPauseTicks is when the helmet strikes the head.
            if (!session.isEquipped(helmet)) {
                ItemDisplay helmetDisplay = session.armorDisplays().get(helmet);
                Location face = faceTarget(player);
                SoundEffects.helmetClank(face, config.soundMasterVolume());
                // Flash on the face as the helmet lands.
                SoundEffects.helmetFlash(face, config.soundMasterVolume());
                ParticleEffects.helmetFlash(face);
                if (helmetDisplay != null) DisplayFactory.remove(helmetDisplay);
                equipReal(player, helmet);
                // markEquipped limits this branch to the first buffer tick and lets cancel(String)
                // strip the helmet. The glow end is counted from the current elapsedTicks, so it
                // can outlast EQUIP.
                session.markEquipped(helmet);
                // Start the eye-glow countdown.
                session.glowEyesEndTick(elapsedTicks + config.ticksGlowingEyes());
            }
        }
    }

    /** Attach the piece to its body slot, play impact effects, and discard the display. */
    private void impactPiece(Player player, ArmorPieceType type, ItemDisplay display) {
        Location loc = attachPointFor(player, type);
        SoundEffects.clank(loc, config.soundMasterVolume());
        ParticleEffects.impactBurst(loc);
        // The flying display is removed before equipping. For slotless pieces a new display is
        // spawned and ownership passes to the manager; cancel(String) reverts it through
        // revertCosmetics, and finish() leaves it in place.
        DisplayFactory.remove(display);
        if (type.vanillaSlot() != null) {
            equipReal(player, type);
        } else {
            // Pieces without a vanilla slot get a fresh item display at the body
            // location, handed to the manager as a cosmetic attachment.
            manager.attachCosmetic(player.getUniqueId(), type,
                    DisplayFactory.spawn(loc, TransformedItems.armorPiece(config, type)));
        }
        session.markEquipped(type);
    }

    private void equipReal(Player player, ArmorPieceType type) {
        PlayerInventory inv = player.getInventory();
        ItemStack stack = TransformedItems.armorPiece(config, type);
        switch (type.vanillaSlot()) {
            case HELMET -> inv.setHelmet(stack);
            case CHESTPLATE -> inv.setChestplate(stack);
            case LEGGINGS -> inv.setLeggings(stack);
            case BOOTS -> inv.setBoots(stack);
            default -> {}
        }
    }

    /**
     * Compute the world-space attach point for a body piece, rotated to the
     * player's facing direction. Players look in arbitrary horizontal
     * directions, so we apply the player's yaw to the offset.
     */
    private Location attachPointFor(Player player, ArmorPieceType type) {
        Vector offset = type.attachOffset();
        // Rotates the offset about the vertical axis by the player's yaw. At yaw 90° cos is 0 and
        // sin is 1, so an offset (0, 1, 0.3) becomes (-0.3, 1, 0).
        float yaw = (float) Math.toRadians(player.getLocation().getYaw());
        double rx = offset.getX() * Math.cos(yaw) - offset.getZ() * Math.sin(yaw);
        double rz = offset.getX() * Math.sin(yaw) + offset.getZ() * Math.cos(yaw);
        return player.getLocation().clone().add(rx, offset.getY(), rz);
    }

    /**
     * The position just in front of the player's face - used as the helmet's
     * landing target so it "snaps" onto the head.
     */
    private Location faceTarget(Player player) {
        Location eye = player.getEyeLocation();
        // The target is 0.6 blocks ahead along the full gaze, pitch included.
        return eye.clone().add(eye.getDirection().normalize().multiply(0.6));
    }

    /**
     * The position near the player's right hand — used for the sword's
     * summoning effects.
     */
    private Location handTarget(Player player) {
        Location eye = player.getEyeLocation();
        Vector dir = eye.getDirection().normalize();
        // Offset to the right of the player's eyes (right hand), a little
        // forward, then push down toward where the hand rests.
        Vector right = dir.clone().crossProduct(new Vector(0, 1, 0)).normalize();
        return eye.clone()
                .add(right.multiply(0.45))
                .add(dir.multiply(0.3))
                .add(0.0, -0.35, 0.0);
    }

    // ---------- Phase: SWORD ----------

    private void tickSword(Player player, int ticksIntoPhase, double t) {
        double topY = session.origin().getY() + config.levitationHeight();
        smoothPosition(player, topY);
        // Grant the sword item straight into the main hand at the start of the
        // SWORD phase. The cinematic spawns no sword ItemDisplay of its own
        // because the inventory item is enough to render the held sword.
        if (!session.isSwordGranted()) {
            // This replaces whatever the main hand holds. isSwordGranted keeps it to once, even
            // though the check runs every SWORD tick.
            player.getInventory().setItemInMainHand(TransformedItems.sword(config));
            session.markSwordGranted();
            // Heavy impact sound and bright burst as the sword appears.
            Location handLoc = handTarget(player);
            player.getWorld().playSound(handLoc, Sound.ITEM_TRIDENT_THUNDER, 1.5f, 1.0f);
            player.getWorld().playSound(handLoc, Sound.BLOCK_ANVIL_USE, 1.0f, 1.5f);
            player.getWorld().spawnParticle(Particle.FLASH, handLoc, 2);
        }
        // Continuous end-rod/spark particles around the hand for the rest of the phase.
        Location handLoc = handTarget(player);
        player.getWorld().spawnParticle(Particle.END_ROD, handLoc, 3, 0.1, 0.1, 0.1, 0.05);
        player.getWorld().spawnParticle(Particle.ELECTRIC_SPARK, handLoc, 4, 0.2, 0.2, 0.2, 0.05);
    }

    // ---------- Phase: HOVER ----------

    private void tickHover(Player player, int ticksIntoPhase, double t) {
        double baseY = session.origin().getY() + config.levitationHeight();
        // Slight bob.
        double bob = Math.sin(t * Math.PI) * 0.15;
        smoothPosition(player, baseY + bob);
        if (ticksIntoPhase % 5 == 0) {
            ParticleEffects.amuletGlow(player.getLocation().add(0.0, 1.6, 0.0));
        }
    }

    // ---------- Phase: LANDING ----------

    private void tickLanding(Player player, int ticksIntoPhase, double t) {
        double topY = session.origin().getY() + config.levitationHeight();
        // easeInCubic starts slow and speeds up toward the ground.
        double y = OrbitMath.lerp(topY, session.origin().getY(),
                OrbitMath.easeInCubic(t));
        smoothPosition(player, y);

        // t never reaches 1 inside a phase. For a LANDING length of L ticks its largest value is
        // (L-1)/L. The slam therefore fires only when L is at least 20 (19/20 = 0.95). With L = 10
        // the peak is 0.9, so no slam or damage happens and AURA releases control instead.
        // controlReleased keeps the slam to a single tick.
        if (t >= 0.95 && !controlReleased) {
            // Landing slam: explosion + flash + smoke + block dust + radial
            // shockwave + sounds + nearby-entity damage + knockback.
            Location ground = session.origin().clone();
            // The slam is centred on the session origin, not on where the player is now. The
            // origin is cloned before each offset because Location's mutators change it in place.
            player.getWorld().spawnParticle(Particle.EXPLOSION_EMITTER, ground, 3);
            player.getWorld().spawnParticle(Particle.FLASH, ground, 5);
            player.getWorld().spawnParticle(Particle.CAMPFIRE_COSY_SMOKE, ground, 50, 1.5, 0.3, 1.5, 0.12);

            // Block dust: particles of the block under the origin (dirt if air)
            // so the ground visually "shatters".
            BlockData blockData = ground.clone().subtract(0, 1, 0)
                    .getBlock().getBlockData();
            if (blockData.getMaterial().isAir()) {
                blockData = Material.DIRT.createBlockData();
            }
            player.getWorld().spawnParticle(Particle.BLOCK,
                    ground.clone().add(0, 0.5, 0), 80, 2.0, 0.5, 2.0, blockData);
            // Radial shockwave - rings of particles at increasing radii so
            // the slam looks like an energy release rather than just dust.
            for (double radius = 1.0; radius <= 4.0; radius += 1.5) {
                // The radii are 1.0, 2.5 and 4.0. Each ring has 36 points 10° apart, giving 108
                // positions with two particles each.
                for (int i = 0; i < 360; i += 10) {
                    double rad = Math.toRadians(i);
                    double rx = Math.cos(rad) * radius;
                    double rz = Math.sin(rad) * radius;
                    Location pLoc = ground.clone().add(rx, 0.1, rz);
                    player.getWorld().spawnParticle(Particle.SOUL_FIRE_FLAME, pLoc, 1, 0.0, 0.1, 0.0, 0.04);
                    player.getWorld().spawnParticle(Particle.ELECTRIC_SPARK, pLoc, 1, 0.0, 0.2, 0.0, 0.05);
                }
            }
            player.getWorld().playSound(ground, Sound.ENTITY_GENERIC_EXPLODE, 2.0f, 0.6f);
            player.getWorld().playSound(ground, Sound.ENTITY_DRAGON_FIREBALL_EXPLODE, 1.5f, 0.8f);
            player.getWorld().playSound(ground, Sound.ITEM_TRIDENT_THUNDER, 2.0f, 0.5f);

            // Transfer control. From this moment the player can walk freely. Releasing it first
            // unregisters the cinematic, whose lock on the player's own attacks
            // (PlayerStateListener.onAttack) would otherwise cancel the slam's damage.
            releaseControl(player);
            // Damage + repel nearby living entities.
            for (Entity entity : player.getWorld()
                    .getNearbyEntities(ground, 5.0, 3.0, 5.0)) {
                // Only living entities are hit, so item displays are untouched, and the player is
                // excluded. The search box reaches 5 blocks sideways and 3 vertically from the
                // origin.
                if (entity instanceof LivingEntity target
                        && !entity.equals(player)) {
                    target.damage(12.0, player);
                    // This is the horizontal direction away from the origin with y forced to 0.6,
                    // then scaled by 1.8. A target due east at the same height gets (1.8, 1.08,
                    // 0).
                    Vector kb = target.getLocation().toVector()
                            .subtract(ground.toVector())
                            .normalize()
                            .setY(0.6)
                            .multiply(1.8);
                    target.setVelocity(kb);
                }
            }
        }
    }

    private void releaseControl(Player player) {
        // This is set first so the landing check and the AURA fallback cannot release twice.
        controlReleased = true;
        // Restore the pre-cinematic snapshot so the player is back in control.
        session.snapshot().restore(player);
        // Push the player down so they don't keep floating on the spot.
        player.setVelocity(new Vector(0, -1.2, 0));
        player.setFlying(false);
        // Flight is taken away only in survival; other game modes keep what the snapshot restored.
        if (player.getGameMode() == GameMode.SURVIVAL) {
            player.setAllowFlight(false);
        }
        // Unregister the cinematic and hand off to the active-transformation timer.
        manager.unregisterSequence(player.getUniqueId());
        // The runnable keeps ticking through AURA after this. finish() unregisters again and
        // applies the cooldown.
        manager.startActiveTransformationTimer(player);
    }

    // ---------- Phase: AURA ----------

    private void tickAura(Player player, int ticksIntoPhase, double t) {
        // This releases control when LANDING was too short to reach t >= 0.95. If AURA is also
        // zero ticks long this never runs: finish() still restores the snapshot, but the
        // active-transformation timer is not started.
        if (!controlReleased) releaseControl(player);
        // Two opposite rotating aura points around the player.
        double angle = ticksIntoPhase * 0.25;
        // The angle advances 0.25 rad per tick but is drawn every 3rd tick, so it moves in steps
        // of 0.75 rad. The second point is offset by π to sit opposite.
        if (ticksIntoPhase % 3 == 0) {
            ParticleEffects.auraTick(player.getLocation(), angle, 0.9);
            ParticleEffects.auraTick(player.getLocation(), angle + Math.PI, 0.9);
        }
    }

    // ---------- Helpers ----------

    /** Keep + cycle the spinning amulet display in front of the player. */
    private void tickAmuletFloat(Player player, int ticksIntoPhase) {
        ItemDisplay display = session.amuletDisplay();
        if (display == null) return;
        Vector dir = player.getEyeLocation().getDirection().setY(0).normalize();
        Location loc = player.getLocation().add(dir.multiply(0.8)).add(0.0, 1.6, 0.0);
        DisplayFactory.moveTo(display, loc);
        DisplayFactory.setYawRotation(display, (float) (ticksIntoPhase * 0.10));
        if (ticksIntoPhase % 5 == 0) ParticleEffects.amuletGlow(loc);
    }

    /**
     * After the helmet lands on the head, the player's eyes glow. We render two
     * End-Rod particles at the player's eye positions until the session's
     * glow end tick. Calculated from the player's facing direction so the glow
     * follows their gaze.
     */
    private void tickGlowingEyes(Player player) {
        int end = session.glowEyesEndTick();
        // A negative end tick disables the glow. The glow is drawn up to and including the end
        // tick.
        if (end < 0 || elapsedTicks > end) return;
        Location eye = player.getEyeLocation();
        Vector dir = eye.getDirection().normalize();
        // Forward crossed with world up gives the player's right; facing +Z gives -X. The eyes sit
        // 0.2 ahead of the eye point and 0.12 to either side.
        Vector right = dir.clone().crossProduct(new Vector(0, 1, 0)).normalize();
        Location leftEye = eye.clone().add(dir.clone().multiply(0.2)).add(right.clone().multiply(-0.12));
        Location rightEye = eye.clone().add(dir.clone().multiply(0.2)).add(right.clone().multiply(0.12));
        player.getWorld().spawnParticle(Particle.END_ROD, leftEye, 1, 0, 0, 0, 0.01);
        player.getWorld().spawnParticle(Particle.END_ROD, rightEye, 1, 0, 0, 0, 0.01);
    }

    /**
     * Smoothly bring the player's Y towards {@code targetY} and zero out any
     * lateral velocity. Also resets fall distance so the descent doesn't hurt.
     */
    private void smoothPosition(Player player, double targetY) {
        Location curr = player.getLocation();
        double diffY = targetY - curr.getY();
        if (Math.abs(diffY) > 0.05) {
            // Each tick pulls the player a quarter of the remaining gap, so 2 blocks below the
            // target gives 0.5 upward. Within 0.05 the velocity is zeroed. Horizontal velocity is
            // always zero, which holds the player in place.
            player.setVelocity(new Vector(0.0, diffY * 0.25, 0.0));
        } else {
            player.setVelocity(new Vector(0, 0, 0));
        }
        // This is reset every tick so the LANDING descent builds up no fall damage.
        player.setFallDistance(0f);
    }

    /** Grab the amulet out of the player's hand so our ItemDisplay can take its place. */
    private void takeAmuletFromHand(Player player) {
        PlayerInventory inv = player.getInventory();
        int slot = session.amuletHeldSlot();
        // Slot -1 stands for the off-hand.
        ItemStack held = slot == -1 ? inv.getItemInOffHand() : inv.getItem(slot);
        // Verify it's actually the amulet by PDC just in case the slot state drifted.
        if (held != null && held.hasItemMeta()) {
            // Only a stack tagged with ItemKeys.AMULET is cleared, but the session is marked as
            // removed either way.
            if (held.getItemMeta().getPersistentDataContainer()
                    .has(ItemKeys.AMULET, PersistentDataType.BYTE)) {
                if (slot == -1) {
                    inv.setItemInOffHand(null);
                } else {
                    inv.setItem(slot, null);
                }
            }
        }
        session.markAmuletRemoved();
    }

    private void finish() {
        // Marking the session cancelled before any cleanup turns further run() and cancel(String)
        // calls into no-ops. The plain cancel() needs no guard here because finish() is only
        // reached from run(), where the task is scheduled.
        if (session.isCancelled()) return;
        session.markCancelled();
        cancel();
        Player player = session.player();
        // Remove every leftover display the cinematic still owns.
        DisplayFactory.remove(session.amuletDisplay());
        if (session.swordDisplay() != null) session.swordDisplay().remove();
        session.armorDisplays().values().forEach(DisplayFactory::remove);
        session.armorDisplays().clear();

        // Restore the snapshot and hand back a fresh amulet.
        if (player.isOnline()) {
            // stripGrantedEquipment is not called here, unlike in cancel(String).
            session.snapshot().restore(player);
            if (session.isAmuletRemoved()) {
                // The amulet was taken from the hand when the cinematic started;
                // give a new one back.
                player.getInventory().addItem(AmuletItem.create(config));
            }
        }
        // This uses only the UUID, so the cooldown is applied even if the player went offline.
        cooldownManager.apply(player.getUniqueId(), config.cooldownSeconds());
        manager.unregisterSequence(player.getUniqueId());
    }

    /** Aborted mid-sequence. Restores inventory/abilities and detaches anything we own. */
    public void cancel(String reason) {
        if (session.isCancelled()) return;
        session.markCancelled();
        // BukkitRunnable.cancel() throws IllegalStateException for a task that was never
        // scheduled, so this abort also works before the sequence starts running.
        try { cancel(); } catch (IllegalStateException ignored) {}
        Player player = session.player();
        DisplayFactory.remove(session.amuletDisplay());
        if (session.swordDisplay() != null) session.swordDisplay().remove();
        session.armorDisplays().values().forEach(DisplayFactory::remove);
        session.armorDisplays().clear();

        if (player.isOnline()) {
            // Strip the transformation equipment the player picked up during
            // the cinematic so we don't leak items: the vanilla-slot armor
            // pieces that were equipped and the sword if it was granted.
            stripGrantedEquipment(player);

            // Give back the amulet if it was taken from the hand.
            if (session.isAmuletRemoved()) {
                player.getInventory().addItem(AmuletItem.create(config));
            }
            // Drop the player back at the session origin (the player's
            // pre-cinematic position) after a mid-cinematic abort.
            Location safe = session.origin().clone();
            // The player returns to the origin from any phase, with velocity and fall distance
            // cleared.
            player.teleport(safe);
            player.setVelocity(new Vector(0, 0, 0));
            player.setFallDistance(0f);
            // Restore the pre-cinematic snapshot.
            session.snapshot().restore(player);
        }
        // Clean up any cosmetic attachments.
        manager.revertCosmetics(player.getUniqueId());

        // No cooldown is applied when a transformation is cancelled.
        manager.unregisterSequence(player.getUniqueId());
    }

    /**
     * Remove the transformation-granted items the player might be carrying:
     * the vanilla-slot armor pieces marked as equipped in the session, and the
     * sword in the main hand (matched by its ItemKeys PDC tag).
     */
    private void stripGrantedEquipment(Player player) {
        PlayerInventory inv = player.getInventory();
        // Body equipment by slot - only clears slots of pieces we actually
        // attached (we keep a per-piece equipped set in the session).
        for (ArmorPieceType type : ArmorPieceType.values()) {
            // Slotless pieces live as cosmetic displays and are reverted by the manager instead.
            // Only slots of pieces marked equipped are cleared.
            if (type.vanillaSlot() == null) continue;
            if (!session.isEquipped(type)) continue;
            switch (type.vanillaSlot()) {
                case HELMET -> inv.setHelmet(null);
                case CHESTPLATE -> inv.setChestplate(null);
                case LEGGINGS -> inv.setLeggings(null);
                case BOOTS -> inv.setBoots(null);
                default -> {}
            }
        }
        // Sword - only clear from the main hand if the slot still holds the
        // transformation sword.
        if (session.isSwordGranted()) {
            ItemStack main = inv.getItemInMainHand();
            // Only a main-hand stack tagged with ItemKeys.SWORD is cleared. A sword moved
            // elsewhere is left where it is.
            if (main != null && main.hasItemMeta()
                    && main.getItemMeta().getPersistentDataContainer()
                            .has(ItemKeys.SWORD,
                                    PersistentDataType.BYTE)) {
                inv.setItemInMainHand(null);
            }
        }
    }
}
