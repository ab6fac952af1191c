/*
 * Builds one ability definition per call to add and hands each to BamsAbilityRegistry, so the
 * catalog exists only after register has run. There are seventy-two definitions: a four-tier
 * ladder for each of seventeen affinities plus four with no affinity. Ability ids and affinity
 * names share the bams namespace, so an affinity such as "fire" becomes bams:fire. isRanged does
 * not consult the registry; it reads only the text of an id's path.
 */
package com.renbemex.core.ability;

import net.minecraft.resources.ResourceLocation;

/** Technique catalog: starter, beginner, intermediate and mastery by affinity. */
public final class BamsCoreAbilities {
    /**
     * Everything here is static, so the class is never instantiated.
     */
    private BamsCoreAbilities() {}
    /**
     * Used for ability ids and affinity ids alike, so "meteor" becomes bams:meteor and "fire"
     * becomes bams:fire. The latter matches what BamsAffinityService.id("fire") builds.
     */
    private static ResourceLocation id(String path){return new ResourceLocation("bams",path);}
    /**
     * Arguments must stay in the definition's order: tier label, unlock level, affinity, cooldown,
     * mana, stamina, lifesteal. A null affinity stays null and is not turned into an id.
     */
    private static void add(String id,String name,String description,String tier,int requiredLevel,String affinity,int cooldownTicks,double manaCost,double staminaCost,double lifesteal){
        // The definition is built and registered in one step, so nothing is kept here between
        // calls.
        BamsAbilityRegistry.register(new BamsAbilityDefinition(id(id),name,description,tier,requiredLevel,affinity==null?null:id(affinity),cooldownTicks,manaCost,staminaCost,lifesteal));
    }
    /**
     * Every affinity follows the same four-step ladder, written as level/cooldown/mana/stamina.
     * Starter is 1/35/6/3, Beginner 10/60/12/5, Intermediate 30/100/22/8 and Mastery 60/180/38/12.
     * In the elemental rows only lifesteal varies between affinities.
     */
    public static void register(){
        // The shot suffix makes this ranged in isRanged, while the other fire rows are not.
        add("ember_shot","Ember Shot","A quick flame projectile that can ignite enemies.","Starter",1,"fire",35,6,3,0);
        add("fireball","Fireball","A concentrated ball of flame with reliable burn.","Beginner",10,"fire",60,12,5,0);
        // Like every Intermediate row, it unlocks at level 30 and costs 22 mana and 8 stamina.
        add("flame_wall","Flame Wall","Scorch enemies in a wider area.","Intermediate",30,"fire",100,22,8,0);
        // The path has no ranged marker and is not an exact name in isRanged, so it counts as not
        // ranged.
        add("meteor","Meteor","Call down overwhelming fire power.","Mastery",60,"fire",180,38,12,0);
        add("water_bullet","Water Bullet","A compressed water shot.","Starter",1,"water",35,6,3,0);
        // "blade" is not one of the markers isRanged checks, so this counts as not ranged despite
        // its description.
        add("aqua_blade","Aqua Blade","A cutting wave of water.","Beginner",10,"water",60,12,5,0);
        add("whirlpool","Whirlpool","A forceful water attack that slows.","Intermediate",30,"water",100,22,8,0);
        add("tsunami","Tsunami","A mastery-scale surge of water.","Mastery",60,"water",180,38,12,0);
        // With no marker in its path, this Starter is not ranged, unlike ember_shot and
        // water_bullet.
        add("stone_fist","Stone Fist","A heavy earth-charged strike.","Starter",1,"earth",35,6,3,0);
        add("earth_spike","Earth Spike","Launch a jagged earth attack.","Beginner",10,"earth",60,12,5,0);
        add("tremor","Tremor","Shake nearby enemies.","Intermediate",30,"earth",100,22,8,0);
        add("earthquake","Earthquake","A devastating mastery tremor.","Mastery",60,"earth",180,38,12,0);
        add("wind_blade","Wind Blade","Launch a sharp blade of air.","Starter",1,"wind",35,6,3,0);
        add("gust","Gust","Blast and displace a target.","Beginner",10,"wind",60,12,5,0);
        add("cyclone","Cyclone","Strike with spiraling wind.","Intermediate",30,"wind",100,22,8,0);
        add("tornado","Tornado","A mastery wind assault.","Mastery",60,"wind",180,38,12,0);
        // Ranged only through the exact-name check, because "spark" contains none of the markers.
        add("spark","Spark","A fast electrical strike that can shock.","Starter",1,"lightning",35,6,3,0);
        // Matches the "bolt" marker, as do every Starter path ending in _bolt and light_bolt.
        add("lightning_bolt","Lightning Bolt","A stronger bolt of lightning.","Beginner",10,"lightning",60,12,5,0);
        add("chain_lightning","Chain Lightning","A powerful electrical attack.","Intermediate",30,"lightning",100,22,8,0);
        add("divine_thunder","Divine Thunder","A mastery lightning strike.","Mastery",60,"lightning",180,38,12,0);
        add("frost_shard","Frost Shard","A shard that chills its target.","Starter",1,"ice",35,6,3,0);
        // Ranged through the "spear" marker; crimson_spear matches the same way.
        add("ice_spear","Ice Spear","A piercing frozen projectile.","Beginner",10,"ice",60,12,5,0);
        add("flash_freeze","Flash Freeze","Heavily slows and freezes a target.","Intermediate",30,"ice",100,22,8,0);
        add("absolute_zero","Absolute Zero","A mastery freezing attack.","Mastery",60,"ice",180,38,12,0);
        add("thorn_shot","Thorn Shot","Fire a living thorn at a target.","Starter",1,"nature",35,6,3,0);
        add("vine_snare","Vine Snare","Damage and slow with grasping vines.","Beginner",10,"nature",60,12,5,0);
        add("overgrowth","Overgrowth","A stronger nature assault.","Intermediate",30,"nature",100,22,8,0);
        add("world_tree","World Tree","A mastery expression of nature power.","Mastery",60,"nature",180,38,12,0);
        add("light_bolt","Light Bolt","A focused bolt of radiant energy.","Starter",1,"light",35,6,3,0);
        add("radiant_blade","Radiant Blade","Strike with condensed light.","Beginner",10,"light",60,12,5,0);
        // Ranged only by its exact name in isRanged.
        add("judgment","Judgment","A powerful radiant attack.","Intermediate",30,"light",100,22,8,0);
        add("divine_radiance","Divine Radiance","A mastery burst of light.","Mastery",60,"light",180,38,12,0);
        add("shadow_bolt","Shadow Bolt","A basic projectile of darkness.","Starter",1,"dark",35,6,3,0);
        // Lifesteal is passed as a fraction, so .08 here is the only non-zero value among the dark
        // rows below Mastery.
        add("drain","Drain","Dark damage with minor lifesteal.","Beginner",10,"dark",60,12,5,.08);
        add("shadow_bind","Shadow Bind","Darkness that damages and slows.","Intermediate",30,"dark",100,22,8,0);
        add("eclipse","Eclipse","A mastery dark attack with lifesteal.","Mastery",60,"dark",180,38,12,.15);
        // Physical techniques cost no mana and carry a larger stamina cost of 12, 18, 25 and 34 up
        // the ladder. Their cooldowns are the usual ones.
        add("power_strike","Power Strike","A committed physical blow.","Starter",1,"physical",35,0,12,0);
        // None of the four physical paths matches a ranged marker, and power_strike is excluded by
        // name, so no physical technique is ranged.
        add("lunge","Lunge","Close distance with a hard strike.","Beginner",10,"physical",60,0,18,0);
        add("whirlwind","Whirlwind","Strike nearby enemies around you.","Intermediate",30,"physical",100,0,25,0);
        add("ground_slam","Ground Slam","A mastery impact that hits an area.","Mastery",60,"physical",180,0,34,0);
        add("venom_shot","Venom Shot","A toxic strike that poisons.","Starter",1,"poison",35,6,3,0);
        add("poison_cloud","Poison Cloud","A stronger toxic attack.","Beginner",10,"poison",60,12,5,0);
        // Ranged only because isRanged lists this exact path.
        add("corrosion","Corrosion","Potent poison damage.","Intermediate",30,"poison",100,22,8,0);
        add("death_mist","Death Mist","A mastery poison attack.","Mastery",60,"poison",180,38,12,0);
        // Blood is the only affinity with lifesteal on every tier, rising .1, .12, .2, .3.
        // Elsewhere only drain and devour (.08) and eclipse (.15) have any.
        add("blood_drain","Blood Drain","A blood attack with starter lifesteal.","Starter",1,"blood",35,6,3,.1);
        add("crimson_spear","Crimson Spear","A piercing blood attack that can bleed.","Beginner",10,"blood",60,12,5,.12);
        add("blood_domain","Blood Domain","A powerful blood technique with lifesteal.","Intermediate",30,"blood",100,22,8,.2);
        add("blood_moon","Blood Moon","A mastery blood attack with heavy lifesteal.","Mastery",60,"blood",180,38,12,.3);
        add("arcane_bolt","Arcane Bolt","A clean bolt of arcane force.","Starter",1,"arcane",35,6,3,0);
        // Matches the "missile" marker in isRanged.
        add("arcane_missile","Arcane Missile","A stronger magical projectile.","Beginner",10,"arcane",60,12,5,0);
        add("arcane_barrage","Arcane Barrage","High-output arcane damage.","Intermediate",30,"arcane",100,22,8,0);
        add("grand_magic","Grand Magic","A mastery arcane attack.","Mastery",60,"arcane",180,38,12,0);
        add("void_bolt","Void Bolt","A small tear of void energy.","Starter",1,"void",35,6,3,0);
        // Carries the same .08 lifesteal as drain and, like drain, is ranged only by its exact
        // name.
        add("devour","Devour","Void damage with minor lifesteal.","Beginner",10,"void",60,12,5,.08);
        add("void_rift","Void Rift","A dangerous spatial tear.","Intermediate",30,"void",100,22,8,0);
        add("oblivion","Oblivion","A mastery void attack.","Mastery",60,"void",180,38,12,0);
        add("chaos_bolt","Chaos Bolt","Unstable chaotic energy.","Starter",1,"chaos",35,6,3,0);
        // Ranged through the exact-name list, since "distortion" contains no marker.
        add("distortion","Distortion","A stronger chaotic attack.","Beginner",10,"chaos",60,12,5,0);
        add("reality_break","Reality Break","Violent chaos damage.","Intermediate",30,"chaos",100,22,8,0);
        add("pandemonium","Pandemonium","A mastery chaos technique.","Mastery",60,"chaos",180,38,12,0);
        // Ranged because the path contains "strike" and is not power_strike.
        add("temporal_strike","Temporal Strike","A basic time-infused attack that slows.","Starter",1,"time",35,6,3,0);
        // Ranged only by exact name; a different id for this technique would need its own entry in
        // isRanged.
        add("slow","Slow","Damage while heavily slowing a target.","Beginner",10,"time",60,12,5,0);
        add("temporal_break","Temporal Break","A powerful temporal attack.","Intermediate",30,"time",100,22,8,0);
        add("chrono_collapse","Chrono Collapse","A mastery time technique.","Mastery",60,"time",180,38,12,0);
        add("spatial_push","Spatial Push","A spatial strike that knocks a target away.","Starter",1,"space",35,6,3,0);
        // Matches the "slash" marker in isRanged.
        add("spatial_slash","Spatial Slash","Cut through space at range.","Beginner",10,"space",60,12,5,0);
        add("dimensional_rift","Dimensional Rift","A powerful spatial rupture.","Intermediate",30,"space",100,22,8,0);
        add("world_fold","World Fold","A mastery space attack.","Mastery",60,"space",180,38,12,0);
        // These four have a null affinity and zero mana, with their own cooldown ladder of 50, 75,
        // 110 and 150 and stamina costs of 10, 15, 22 and 30.
        add("power_shot","Power Shot","A charged ranged shot.","Starter",1,null,50,0,10,0);
        // Ranged through the shot suffix, as is multishot.
        add("piercing_shot","Piercing Shot","A high-power ranged shot.","Beginner",10,null,75,0,15,0);
        add("multishot","Multishot","Loose several ranged strikes.","Intermediate",30,null,110,0,22,0);
        // Ranged only by its exact name, so all four rows with no affinity are ranged.
        add("ricochet","Ricochet","A mastery ranged technique.","Mastery",60,null,150,0,30,0);
    }
    /**
     * Ranged is decided only from the text of the id's path, so renaming an id can change whether
     * it counts. The "shot" suffix covers ember_shot, multishot and power_shot.
     * The other markers match anywhere, so "strike" catches temporal_strike; power_strike, a
     * physical blow, is left out. The exact names cover ids with no marker in them. A null id is
     * never ranged.
     */
    public static boolean isRanged(ResourceLocation id){if(id==null)return false;String path=id.m_135815_();return path.endsWith("shot")||path.contains("bolt")||path.contains("shard")||path.contains("spear")||path.contains("bullet")||path.contains("slash")||path.contains("missile")||(path.contains("strike")&&!path.equals("power_strike"))||path.equals("spark")||path.equals("drain")||path.equals("devour")||path.equals("slow")||path.equals("distortion")||path.equals("corrosion")||path.equals("judgment")||path.equals("ricochet");}
}
