/*
 * Runs and tracks the armor transformation of players in Daylight or Eclipse mode. A start marks
 * the player transformed at once, lifts them for eight ticks, then hands off to an assembly task
 * that equips one armor piece every other run from the boots up and finally gives the sword, a
 * tagged core, potion effects and a repeating armor pulse. revertTransformation undoes this: it
 * strips the armor, clears tagged swords and cores, returns the matching amulet, removes the
 * effects and cancels the pulse. Per-player state is keyed by UUID in the sets and maps below, and
 * every task runs on the main thread through the Bukkit scheduler. Separate maps keep externally
 * driven cinematic sequences and their cosmetic displays, and startActiveTransformationTimer marks
 * such a player as transformed in Daylight mode.
 */
package me.obranor.managers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.obranor.DaylightOfDestiny;
import me.obranor.cooldown.CooldownManager;
import me.obranor.displays.ArmorPieceType;
import me.obranor.displays.DisplayFactory;
import me.obranor.items.ItemFactory;
import me.obranor.items.ItemKeys;
import me.obranor.transformation.TransformationSequence;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Display;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.Player;
import org.bukkit.entity.TextDisplay;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;
import org.jetbrains.annotations.NotNull;

public class TransformationManager {

    private final DaylightOfDestiny plugin;
    private final CooldownManager cooldownManager;

    /**
     * At most one pulse task per player; starting a new loop cancels the old task, and a revert
     * cancels it and drops the entry.
     */
    private final Map<UUID, BukkitTask> activePulses = new HashMap<>();
    /**
     * Filled at the very start of the animation, so isTransformed is already true during the lift
     * and the assembly, not only once the armor is on.
     */
    private final Set<UUID> transformedPlayers = new HashSet<>();
    /**
     * True means Eclipse mode. Revert and resume read it to pick the amulet and the color, and a
     * missing entry counts as Daylight.
     */
    private final Map<UUID, Boolean> darknessPlayers = new HashMap<>();
    /** Running cinematic sequences, and the cosmetic displays they handed over. */
    private final Map<UUID, TransformationSequence> sequences = new HashMap<>();
    /**
     * Displays added through attachCosmetic, kept per player until revertCosmetics removes them
     * all together.
     */
    private final Map<UUID, List<ItemDisplay>> cosmetics = new HashMap<>();

    public TransformationManager(DaylightOfDestiny plugin, CooldownManager cooldownManager) {
        this.plugin = plugin;
        this.cooldownManager = cooldownManager;
    }

    public boolean isTransformed(Player player) {
        return transformedPlayers.contains(player.getUniqueId());
    }

    public void startTransformation(Player player) {
        startTransformationInternal(player, false);
    }

    public void startDarknessTransformation(Player player) {
        startTransformationInternal(player, true);
    }

    private void startTransformationInternal(Player player, boolean isDarkness) {
        // Because the set is filled before any animation runs, a second start during the lift, the
        // assembly or an active transformation does nothing.
        if (isTransformed(player)) {
            return;
        }

        transformedPlayers.add(player.getUniqueId());
        darknessPlayers.put(player.getUniqueId(), isDarkness);

        Location startLoc = player.getLocation();
        // Red for Eclipse, cyan for Daylight; resumeArmorPulse picks between the same two colors.
        Color particleColor = isDarkness ? Color.fromRGB(255, 20, 20) : Color.fromRGB(0, 229, 255);

        player.getWorld().playSound(startLoc, Sound.BLOCK_BEACON_ACTIVATE, 1.5f, isDarkness ? 0.6f : 1.2f);
        player.getWorld().playSound(startLoc, Sound.ITEM_ELYTRA_FLYING, 1.0f, 0.7f);

        // The stacks are chosen once here and captured by both tasks, so each stage equips exactly
        // the item whose display was shown.
        ItemStack helmetItem = isDarkness ? ItemFactory.getEclipseHelmet() : ItemFactory.getDaylightHelmet();
        ItemStack chestItem = isDarkness ? ItemFactory.getEclipseChestplate() : ItemFactory.getDaylightChestplate();
        ItemStack legsItem = isDarkness ? ItemFactory.getEclipseLeggings() : ItemFactory.getDaylightLeggings();
        ItemStack bootsItem = isDarkness ? ItemFactory.getEclipseBoots() : ItemFactory.getDaylightBoots();
        ItemStack swordItem = isDarkness ? ItemFactory.getEclipseSword() : ItemFactory.getDaylightSword();

        TextDisplay floatingText = spawnFloatingText(player, isDarkness);

        // Runs every tick starting now: runs with liftTicks 0 to 7 push the player up, and the
        // ninth run hands off to the assembly. A player who has gone offline is also handed off,
        // and the assembly's first check then cleans up.
        new BukkitRunnable() {
            int liftTicks = 0;

            @Override
            public void run() {
                if (!player.isOnline() || liftTicks >= 8) {
                    cancel();
                    beginArmorAssembly(player, isDarkness, particleColor, helmetItem, chestItem, legsItem, bootsItem, swordItem, floatingText);
                    return;
                }

                // The upward push is set again on every run, so the player keeps rising for all
                // eight lift ticks.
                player.setVelocity(new Vector(0, 0.28, 0));

                player.getWorld().spawnParticle(
                        Particle.DUST, player.getLocation(), 8, 0.3, 0.1, 0.3,
                        0, new Particle.DustOptions(particleColor, 1.2f)
                );

                if (floatingText != null && floatingText.isValid()) {
                    updateTextPosition(player, floatingText);
                }
                liftTicks++;
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }

    private void beginArmorAssembly(Player player, boolean isDarkness, Color particleColor, ItemStack helmetItem,
                                    ItemStack chestItem, ItemStack legsItem, ItemStack bootsItem, ItemStack swordItem, TextDisplay floatingText) {

        // All four displays appear at the same point, 1.8 above where the lift ended, and each is
        // removed as its piece is equipped.
        Location peakLoc = player.getLocation();
        ItemDisplay bootsDisplay = DisplayFactory.spawn(peakLoc.clone().add(0, 1.8, 0), bootsItem);
        ItemDisplay legsDisplay = DisplayFactory.spawn(peakLoc.clone().add(0, 1.8, 0), legsItem);
        ItemDisplay chestDisplay = DisplayFactory.spawn(peakLoc.clone().add(0, 1.8, 0), chestItem);
        ItemDisplay helmetDisplay = DisplayFactory.spawn(peakLoc.clone().add(0, 1.8, 0), helmetItem);

        // Starts after 2 ticks and repeats every 3, so run n happens at tick 2 + 3n; the helmet
        // step 6 lands at tick 20, and odd steps only hold the player and move the text.
        new BukkitRunnable() {
            int step = 0;

            @Override
            public void run() {
                // A revert during the lift or the assembly ends it here too, and takes back the
                // amulet it handed out, as the amulet used here was never overwritten below.
                if (!player.isOnline() || !isTransformed(player)) {
                    if (player.isOnline()) player.getInventory().removeItem(isDarkness ? ItemFactory.getAmuletOfEclipse() : ItemFactory.getDaylightAmulet());
                    cleanupDisplays(bootsDisplay, legsDisplay, chestDisplay, helmetDisplay);
                    removeFloatingText(floatingText);
                    transformedPlayers.remove(player.getUniqueId());
                    darknessPlayers.remove(player.getUniqueId());
                    cancel();
                    return;
                }

                // A small upward push on each run keeps the player floating near the peak while
                // the pieces attach.
                player.setVelocity(new Vector(0, 0.02, 0));
                Location currentLoc = player.getLocation();

                if (floatingText != null && floatingText.isValid()) {
                    updateTextPosition(player, floatingText);
                }

                // One armor piece every other step, from the boots up; the last step finishes the transformation.
                switch (step) {
                    case 0:
                        DisplayFactory.remove(bootsDisplay);
                        player.getEquipment().setBoots(bootsItem);
                        playSnapEffects(currentLoc.clone().add(0, 0.2, 0), particleColor);
                        break;
                    case 2:
                        DisplayFactory.remove(legsDisplay);
                        player.getEquipment().setLeggings(legsItem);
                        playSnapEffects(currentLoc.clone().add(0, 0.6, 0), particleColor);
                        break;
                    case 4:
                        DisplayFactory.remove(chestDisplay);
                        player.getEquipment().setChestplate(chestItem);
                        playSnapEffects(currentLoc.clone().add(0, 1.2, 0), particleColor);
                        break;
                    case 6:
                        DisplayFactory.remove(helmetDisplay);
                        player.getEquipment().setHelmet(helmetItem);
                        playSnapEffects(currentLoc.clone().add(0, 1.8, 0), particleColor);

                        player.getInventory().setItemInMainHand(swordItem);

                        // The core is tagged with the mode's key, so purgeCoresAndSwords finds it
                        // by that key rather than by its name; if the meta is null, the core is
                        // given without the tag.
                        ItemStack coreItem = new ItemStack(Material.HEART_OF_THE_SEA);
                        ItemMeta meta = coreItem.getItemMeta();
                        if (meta != null) {
                            meta.setDisplayName(isDarkness ? "§c§lCore of Eclipse" : "§b§lCore of Daylight");
                            meta.getPersistentDataContainer().set(isDarkness ? ItemKeys.DARKNESS_CORE : ItemKeys.CORE, PersistentDataType.BYTE, ItemKeys.MARK);
                            coreItem.setItemMeta(meta);
                        }
                        player.getInventory().setItemInOffHand(coreItem);

                        if (isDarkness) {
                            // A duration of 999999 ticks keeps the effects running until
                            // revertTransformation removes them; amplifier 1 is Strength II, and
                            // the flags hide particles but show the icon.
                            player.addPotionEffect(new PotionEffect(PotionEffectType.STRENGTH, 999999, 1, false, false, true));
                            player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 999999, 0, false, false, true));
                            player.addPotionEffect(new PotionEffect(PotionEffectType.RESISTANCE, 999999, 0, false, false, true));
                        } else {
                            player.addPotionEffect(new PotionEffect(PotionEffectType.STRENGTH, 999999, 0, false, false, true));
                            player.addPotionEffect(new PotionEffect(PotionEffectType.RESISTANCE, 999999, 0, false, false, true));
                        }

                        removeFloatingText(floatingText);
                        spawnImpactPulse(currentLoc, particleColor);
                        // The pulse loop starts only here, so a revert during the lift or the
                        // assembly has no pulse task to cancel.
                        startArmorPulseLoop(player, particleColor);
                        // After cancel, step++ still runs once, but the task is not scheduled
                        // again.
                        cancel();
                        break;
                }
                step++;
            }
        }.runTaskTimer(plugin, 2L, 3L);
    }

    private TextDisplay spawnFloatingText(Player player, boolean isDarkness) {
        Location textLoc = getTextPosition(player);

        // The text is set up inside the spawn callback, so it is already configured when the
        // entity appears in the world.
        return player.getWorld().spawn(textLoc, TextDisplay.class, display -> {
            String incantation = isDarkness
                    ? "§c§l\"For the Doom of Gunmar,\n§c§lEclipse is mine to command!\""
                    : "§b§l\"For the Glory of Merlin,\n§b§lDaylight is mine to command!\"";

            display.setText(incantation);
            display.setBillboard(Display.Billboard.CENTER);
            display.setSeeThrough(true);
            display.setShadowed(true);
            // An alpha of 0 leaves the text with no visible background.
            display.setBackgroundColor(Color.fromARGB(0, 0, 0, 0));
        });
    }

    private void updateTextPosition(Player player, TextDisplay textDisplay) {
        textDisplay.teleport(getTextPosition(player));
    }

    /**
     * Places the text 1.8 blocks ahead of the eyes along the look direction; getEyeLocation
     * returns a fresh location, so add changes only this copy, and the pitch of the result is set
     * to 0.
     */
    private Location getTextPosition(Player player) {
        Location eyeLoc = player.getEyeLocation();
        Vector direction = eyeLoc.getDirection().normalize().multiply(1.8);
        Location targetLoc = eyeLoc.add(direction);
        targetLoc.setPitch(0);
        return targetLoc;
    }

    private void removeFloatingText(TextDisplay textDisplay) {
        if (textDisplay != null && textDisplay.isValid()) {
            textDisplay.remove();
        }
    }

    /**
     * No isTransformed check is made, so callers decide when a revert applies; the amulet returned
     * depends on darknessPlayers and defaults to the Daylight amulet when no entry exists.
     */
    public void revertTransformation(Player player) {
        boolean wasDarkness = darknessPlayers.getOrDefault(player.getUniqueId(), false);

        player.getEquipment().setHelmet(null);
        player.getEquipment().setChestplate(null);
        player.getEquipment().setLeggings(null);
        player.getEquipment().setBoots(null);
        // The off hand is emptied whatever it holds, and the purge then clears tagged swords and
        // cores from every other slot.
        player.getInventory().setItemInOffHand(null);
        purgeCoresAndSwords(player);
        ItemStack amuletToReturn = wasDarkness ? ItemFactory.getAmuletOfEclipse() : ItemFactory.getDaylightAmulet();
        player.getInventory().addItem(amuletToReturn);

        player.removePotionEffect(PotionEffectType.STRENGTH);
        player.removePotionEffect(PotionEffectType.SPEED);
        player.removePotionEffect(PotionEffectType.RESISTANCE);

        // The task is cancelled and its entry dropped, so a later start creates a fresh pulse.
        if (activePulses.containsKey(player.getUniqueId())) {
            activePulses.get(player.getUniqueId()).cancel();
            activePulses.remove(player.getUniqueId());
        }

        transformedPlayers.remove(player.getUniqueId());
        darknessPlayers.remove(player.getUniqueId());

        Location pLoc = player.getLocation();
        pLoc.getWorld().playSound(pLoc, Sound.BLOCK_BEACON_DEACTIVATE, 1.2f, 1.0f);
        // pLoc.add moves pLoc itself, so the particles burst one block above the player's feet.
        pLoc.getWorld().spawnParticle(Particle.DUST, pLoc.add(0, 1.0, 0), 25, 0.3, 0.5, 0.3, 0,
                new Particle.DustOptions(wasDarkness ? Color.fromRGB(255, 50, 50) : Color.fromRGB(0, 229, 255), 1.0f));
    }

    /**
     * Walks the inventory contents by index and clears any slot whose item carries one of the four
     * sword or core keys; only the key's presence counts, not its value.
     */
    private void purgeCoresAndSwords(Player player) {
        ItemStack[] contents = player.getInventory().getContents();
        for (int i = 0; i < contents.length; i++) {
            ItemStack item = contents[i];
            if (item != null && item.hasItemMeta()) {
                ItemMeta meta = item.getItemMeta();
                if (meta.getPersistentDataContainer().has(ItemKeys.SWORD, PersistentDataType.BYTE) ||
                        meta.getPersistentDataContainer().has(ItemKeys.ECLIPSE_SWORD, PersistentDataType.BYTE) ||
                        meta.getPersistentDataContainer().has(ItemKeys.CORE, PersistentDataType.BYTE) ||
                        meta.getPersistentDataContainer().has(ItemKeys.DARKNESS_CORE, PersistentDataType.BYTE)) {
                    player.getInventory().setItem(i, null);
                }
            }
        }
    }

    private void playSnapEffects(Location loc, Color color) {
        loc.getWorld().playSound(loc, Sound.ITEM_ARMOR_EQUIP_NETHERITE, 1.5f, 1.0f);
        loc.getWorld().playSound(loc, Sound.BLOCK_AMETHYST_BLOCK_HIT, 1.2f, 0.8f);
        loc.getWorld().spawnParticle(Particle.DUST, loc, 15, 0.2, 0.2, 0.2, 0,
                new Particle.DustOptions(color, 1.2f));
    }

    private void cleanupDisplays(ItemDisplay... displays) {
        for (ItemDisplay display : displays) {
            DisplayFactory.remove(display);
        }
    }

    /**
     * Uses the Daylight cyan as the default ring color.
     */
    public void spawnImpactPulse(Location center) {
        spawnImpactPulse(center, Color.fromRGB(0, 229, 255));
    }

    /**
     * Draws a ring 0.2 above the center that grows by 0.5 each tick: radius 0.5 on the first run
     * up to 4.5 on the ninth, and the tenth run sees 5.0 and stops. Each ring has 36 points 10
     * degrees apart, each with a dust and a lava particle.
     */
    public void spawnImpactPulse(Location center, Color color) {
        center.getWorld().playSound(center, Sound.ENTITY_GENERIC_EXPLODE, 1.2f, 1.5f);
        center.getWorld().playSound(center, Sound.BLOCK_BEACON_POWER_SELECT, 1.8f, 0.8f);

        new BukkitRunnable() {
            double radius = 0.5;

            @Override
            public void run() {
                if (radius > 4.5) {
                    cancel();
                    return;
                }

                for (int i = 0; i < 36; i++) {
                    double angle = Math.toRadians(i * 10);
                    double x = radius * Math.cos(angle);
                    double z = radius * Math.sin(angle);
                    // Cloning keeps center fixed, so each point is measured from the original
                    // spot.
                    Location particleLoc = center.clone().add(x, 0.2, z);

                    center.getWorld().spawnParticle(Particle.DUST, particleLoc, 1, 0, 0, 0, 0,
                            new Particle.DustOptions(color, 1.5f));
                    center.getWorld().spawnParticle(Particle.LAVA, particleLoc, 1, 0.02, 0.02, 0.02, 0.01);
                }
                radius += 0.5;
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }

    private void startArmorPulseLoop(Player player, Color color) {
        // Cancelling any existing task first keeps a player to one pulse loop, even when resume or
        // a cinematic starts it again.
        if (activePulses.containsKey(player.getUniqueId())) activePulses.get(player.getUniqueId()).cancel();

        // The first pulse comes 160 ticks after starting, then one every 160 ticks.
        BukkitTask pulseTask = new BukkitRunnable() {
            @Override
            public void run() {
                // Going offline cancels the task but leaves it in activePulses; resumeArmorPulse
                // later replaces that entry.
                if (!player.isOnline()) { cancel(); return; }
                Location pLoc = player.getLocation();
                pLoc.getWorld().playSound(pLoc, Sound.BLOCK_AMETHYST_BLOCK_CHIME, 0.8f, 0.8f);

                // Each pulse spawns a short task that draws a 16-point ring of radius 0.45 and
                // lowers it by 0.15 each tick: offsets 1.8, 1.65 down to 0.15 give 12 rings, and
                // the next offset, about 0, ends it.
                new BukkitRunnable() {
                    double yOffset = 1.8;
                    @Override
                    public void run() {
                        if (yOffset < 0.1) { cancel(); return; }
                        // The ring is placed from the player's current location on each tick, so
                        // it follows them as they move.
                        Location ringLoc = player.getLocation().add(0, yOffset, 0);
                        for (int i = 0; i < 16; i++) {
                            double angle = Math.toRadians(i * 22.5);
                            double x = 0.45 * Math.cos(angle);
                            double z = 0.45 * Math.sin(angle);
                            ringLoc.getWorld().spawnParticle(Particle.DUST, ringLoc.clone().add(x, 0, z),
                                    1, 0, 0, 0, 0, new Particle.DustOptions(color, 1.0f));
                        }
                        yOffset -= 0.15;
                    }
                }.runTaskTimer(plugin, 0L, 1L);
            }
        }.runTaskTimer(plugin, 160L, 160L);

        activePulses.put(player.getUniqueId(), pulseTask);
    }

    /** The pulse stops when a player leaves; a transformed player who joins again gets it back. */
    public void resumeArmorPulse(Player player) {
        // Only players still in transformedPlayers get a pulse, in the color of their stored mode.
        if (!isTransformed(player)) return;
        startArmorPulseLoop(player, darknessPlayers.getOrDefault(player.getUniqueId(), false)
                ? Color.fromRGB(255, 20, 20) : Color.fromRGB(0, 229, 255));
    }

    /**
     * True while a cinematic sequence is registered, whether or not the player is in
     * transformedPlayers.
     */
    public boolean isTransforming(@NotNull UUID uniqueId) {
        return sequences.containsKey(uniqueId);
    }

    public void register(@NotNull UUID uniqueId, TransformationSequence sequence) {
        sequences.put(uniqueId, sequence);
    }

    public void revertCosmetics(@NotNull UUID uniqueId) {
        // The list is removed before its displays are cleared, so a second call finds nothing and
        // does nothing.
        List<ItemDisplay> displays = cosmetics.remove(uniqueId);
        if (displays != null) displays.forEach(DisplayFactory::remove);
    }

    public TransformationSequence get(@NotNull UUID uniqueId) {
        return sequences.get(uniqueId);
    }

    public void unregisterSequence(@NotNull UUID uniqueId) {
        sequences.remove(uniqueId);
    }

    public void attachCosmetic(@NotNull UUID uniqueId, ArmorPieceType type, ItemDisplay display) {
        // The player's list is created on the first attach, and later displays are appended to it.
        cosmetics.computeIfAbsent(uniqueId, id -> new ArrayList<>()).add(display);
    }

    /** The cinematic has ended: the player is now transformed as a Daylight player. */
    public void startActiveTransformationTimer(Player player) {
        transformedPlayers.add(player.getUniqueId());
        darknessPlayers.put(player.getUniqueId(), false);
        // Cyan matches the Daylight color used by startTransformationInternal and
        // resumeArmorPulse.
        startArmorPulseLoop(player, Color.fromRGB(0, 229, 255));
    }
}
