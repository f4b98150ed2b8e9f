#!/usr/bin/env python3
"""Writes the placeholder art (flat boxes with a darker 1 px outline) and the music of
src/main/resources. Run from the repository root: python3 tools/make_art.py
Atlas layout: see ImageBatchLoader. An image is (w, h, colour[, originX, originY])."""
import os
import struct

OUT = 'src/main/resources'


def rep(n, w, h, c, ox=0, oy=0):
    return [(w, h, c, ox, oy)] * n


def burst(sizes, c, box=16):
    # explosion frames centred in one box, so the effect does not jump while it grows
    return [(s, s, c, (box - s) // 2, (box - s) // 2) for s in sizes]


def record(w, h, ox, oy, fill, edge):
    opts = struct.pack('>BBBhhBHH', 0, 0, 1, ox, oy, 3, w, h)
    rows = bytes(fill if 0 < x < w - 1 and 0 < y < h - 1 else edge
                 for y in range(h) for x in range(w))
    return struct.pack('>Hb', w, len(opts)) + opts + rows


def atlas(path, *groups):
    data = bytes([len(groups)])
    for images in groups:
        palette = [0x00FF00FF]  # index 0: transparent, used by no pixel
        recs = b''
        for w, h, c, *origin in images:
            dark = sum(int((c >> s & 255) * 0.6) << s for s in (0, 8, 16))
            palette += [0xFF000000 | c, 0xFF000000 | dark]
            rec = record(w, h, *(origin or (0, 0)), len(palette) - 2, len(palette) - 1)
            recs += struct.pack('>H', len(rec)) + rec
        data += bytes([len(palette)]) + b''.join(struct.pack('>I', p) for p in palette)
        data += bytes([len(images)]) + recs
    write(path, data)


def midi(path, notes):
    track = b''.join(bytes([0, 0x90, n, 96, 48, 0x80, n, 0]) for n in notes) + b'\0\xff\x2f\0'
    write(path, b'MThd' + struct.pack('>IHHH', 6, 0, 1, 96) + b'MTrk' + struct.pack('>I', len(track)) + track)


def write(path, data):
    os.makedirs(os.path.dirname(OUT + path), exist_ok=True)
    with open(OUT + path, 'wb') as f:
        f.write(data)


RED, BLUE, GREEN, GREY, YELLOW, ORANGE, WHITE, BROWN, PURPLE, TEAL = (
    0xC03030, 0x3060C0, 0x40A040, 0x909090, 0xE0D040, 0xE08020, 0xF0F0F0, 0x8A5A2A, 0x9040C0, 0x30A0A0)

# Counter: unit sprites (UnitFactory), per direction where a class loads two sets
atlas('/units/units.bin', [
    *2 * [(16, 10, TEAL), (6, 4, WHITE), (6, 4, WHITE)],                  # 0-5 BoatUnit
    *rep(4, 14, 10, BLUE),                                                # 6-9 DolphinUnit, ShrimpUnit
    (36, 20, TEAL), *rep(3, 12, 6, WHITE, 12, 20),                        # 10-13 BubbleUnit
    *rep(13, 14, 10, BLUE),                                               # 14-26 free
    *2 * [(18, 12, RED), (6, 3, GREY), (18, 4, GREY, 0, 12)],             # 27-32 EnemyShip
    (16, 6, BROWN), (8, 8, BROWN),                                        # 33-34 GroundSprite
    *rep(2, 14, 10, BLUE),                                                # 35-36 DolphinUnit, ShrimpUnit
    *2 * [(16, 10, RED), (6, 3, GREY), (16, 4, GREY, 0, 10)],             # 37-42 Turret2
    (40, 24, PURPLE), *rep(3, 12, 10, ORANGE, 14, 24),                    # 43-46 Boss
    *2 * [(14, 14, RED), (6, 3, GREY), (14, 4, GREY, 0, 14)],             # 47-52 Walker
    *rep(2, 14, 14, ORANGE),                                              # 53-54 Walker2
    (32, 20, PURPLE), *rep(3, 32, 6, ORANGE, 0, 20),                      # 55-58 BouncingSprite
    (16, 10, GREEN), (6, 3, GREY, -5, 3), (6, 3, GREY, 15, 3), (3, 6, GREY, 6, -5),
    *rep(2, 16, 4, BROWN, 0, 8),                                          # 59-64 Turret3 (player)
    (16, 16, GREEN), *rep(2, 16, 4, GREY, 0, 12), (16, 16, GREEN), *rep(2, 16, 4, GREY, 0, 12),
    (16, 16, GREEN), *rep(2, 16, 4, GREY, 0, 12),                         # 65-73 Hero (player)
    *rep(2, 16, 12, GREEN), (6, 3, GREY, -5, 4), (6, 3, GREY, 15, 4), (3, 6, GREY, 6, -5),
    (16, 4, BROWN, 0, 12), (4, 4, WHITE), (6, 6, WHITE), (8, 8, WHITE), (6, 6, YELLOW),
    (8, 4, GREEN, 4, 12), (4, 4, ORANGE, 6, 8),                           # 74-85 Bird (player)
    *rep(2, 8, 8, YELLOW),                                                # 86-87 Collectible
    (20, 10, RED),                                                        # 88 PatrolTank
    (12, 16, RED), (4, 6, ORANGE),                                        # 89-90 Rocket
    *rep(2, 10, 10, RED),                                                 # 91-92 Homer
    *rep(2, 12, 14, RED),                                                 # 93-94 TimedEnemy
    *rep(2, 14, 12, RED),                                                 # 95-96 Enemy
    *2 * [(16, 12, RED), (6, 4, GREY), (6, 4, GREY)],                     # 97-102 Turret
    *rep(2, 22, 10, BLUE),                                                # 103-104 Patroller
    *rep(2, 14, 12, RED),                                                 # 105-106 PatrolEnemy
    *2 * [(14, 14, RED), *rep(2, 6, 4, GREY), *rep(2, 4, 8, GREY)],       # 107-116 Jumper
])

# Counter2: effects (ExplosionFactory)
atlas('/effects/effects.bin', [
    *burst([4, 6, 8, 10, 12, 10, 8], GREY),                               # 0-6 TileStripA
    *burst([8, 12, 16], ORANGE),                                          # 7-9 ReefGroup
    *burst([4, 6, 8], GREY),                                              # 10-12 unused
    *burst([4, 6, 8, 10, 12, 14, 12, 10], ORANGE),                        # 13-20 FrameSequence
    *burst([6, 10, 14, 16, 16, 14, 10, 6], YELLOW),                       # 21-28 FlashExplosion
    *burst([4, 6, 8, 10, 12, 10, 8], WHITE),                              # 29-35 TileStripB
    *burst([6, 8, 10], YELLOW),                                           # 36-38 StatusBar
])

# ImageLoader: bullets (BulletFactory); a direction set is left, right, up
H, V, D = (4, 2, YELLOW), (2, 4, YELLOW), (3, 3, YELLOW)
atlas('/bullets/bullets.bin', [
    D, D, V, H, H, V, H, H, V, H, H, V, D, (4, 4, ORANGE), H, H, D,       # 0-16
    D, D, (4, 4, ORANGE), H, H, V, D, D, (4, 4, ORANGE),                  # 17-25
    *3 * [(4, 4, RED), (2, 2, WHITE, 1, 1)],                              # 26-31 homing bullet + overlay
])

# ImageLoader2: alps (ScrollingBackground, alps.xml)
atlas('/background/alps.bin', [
    (22, 10, GREEN), (22, 8, 0x308030),                                   # 0-1 bushes
    (44, 14, WHITE), (44, 12, 0xD8D8F0),                                  # 2-3 cloud strip
    (33, 20, GREY), (33, 8, BROWN), (33, 6, 0x6A4A2A),                    # 4 rock, 5 fence, 6 pillar
    (44, 8, GREEN), (44, 18, 0x70A0F0),                                   # 7 ground, 8 sky
    (24, 10, WHITE), (20, 8, WHITE), (16, 8, WHITE), (14, 6, WHITE), (12, 6, WHITE), (10, 4, WHITE),
], [
    (36, 10, BROWN), (40, 12, GREEN), (28, 12, GREY),                     # 15 gorge, 16 greenhill, 17 hills
    *rep(4, 12, 10, BROWN),                                               # 18-21 hutor
    (32, 8, BLUE), (40, 28, GREY), (36, 24, 0xA0A0B0),                    # 22 lake, 23-24 mountains
    (8, 14, GREEN), (10, 16, GREEN), (6, 12, GREEN),                      # 25-27 trees alone
    (14, 14, 0x206020), (14, 12, 0x60C060), (30, 16, ORANGE),             # 28 dark, 29 light, 30 village
])

# OceanLoader: ocean (OceanScene, ocean.xml)
atlas('/background/ocean.bin', [
    (3, 3, WHITE), (4, 4, WHITE), (5, 5, WHITE), (6, 6, WHITE),           # 0-3 bubbles
    (44, 32, BLUE), (44, 60, 0x2050A0), (66, 14, BROWN), (66, 12, WHITE), # 4 wave, 5 sea floor, 6 reef, 7 clouds
], [
    (48, 20, GREY), (8, 6, YELLOW), (10, 4, WHITE), (36, 14, BROWN),      # 28 titanic, 29 treasure, 30 marine, 31 vessel
    (12, 6, WHITE), (10, 6, GREY), (12, 8, GREY), (14, 8, GREY),          # 32 skeleton, 33-35 stones
    (6, 12, ORANGE), (8, 14, RED), (10, 10, PURPLE),                      # 36-38 corals
    (24, 30, BROWN), (28, 36, BROWN), (20, 24, BROWN),                    # 39-41 cliffs
])

# SpriteLoader: highway (HighwayScene)
atlas('/background/highway.bin', [
    (20, 10, GREY), (22, 10, GREY), (18, 10, GREY), (24, 8, GREY), (20, 8, GREY),
    (16, 10, GREY), (26, 10, GREY),                                       # 0-6 fences
    (24, 12, GREEN), (28, 12, GREEN), (20, 14, YELLOW),                   # 7-8 signs, 9 corner
    (44, 10, PURPLE), (44, 16, 0x300060), (44, 24, 0x404040),             # 10 horizon, 11 sky, 12 ground
    (28, 8, 0xE0E0FF), (28, 8, BLUE), (6, 3, GREY), (6, 3, RED),          # 13 lit body, 14 body, 15-16 lights
    (4, 20, BROWN), (3, 18, BROWN), (4, 24, BROWN), (5, 16, BROWN), (4, 22, BROWN),
    (3, 20, BROWN), (6, 18, BROWN), (4, 16, BROWN), (5, 20, BROWN),       # 17-25 posts
    (16, 8, GREEN), (12, 6, GREEN),                                       # 26-27 bushes
])

# FrameLoader: menu frame (MenuPanel)
atlas('/ui/menu.bin', [
    (12, 10, GREY), (12, 10, GREEN), (132, 16, BLUE), (7, 136, BLUE),     # 0-1 sound, 2 subtitle, 3 left
    (7, 136, BLUE), (132, 24, BLUE), (12, 10, GREY), (12, 10, GREEN),     # 4 right, 5 title, 6-7 music
    (104, 14, ORANGE),                                                    # 8 menu image: the selection bar
])

atlas('/ui/icons.bin', rep(4, 12, 12, YELLOW))                            # IconLoader
atlas('/bonuses/bonuses.bin', [(8, 8, BLUE)], [(8, 8, ORANGE)], [(8, 8, PURPLE)])
atlas('/misc/misc.bin', [(8, 8, GREY)], [(8, 8, GREY)], [(12, 24, GREY)])  # 2: alps wall, highway hill

for name, notes in (('alps', [60, 64, 67, 72]), ('ocean', [57, 60, 64, 62]), ('america', [62, 66, 69, 74]),
                    ('menu', [60, 62, 64, 65, 67]), ('award', [72, 76, 79, 84]),
                    ('rank', [67, 64, 60]), ('gameover', [64, 60, 55, 48])):
    midi('/music/' + name + '.mid', notes)
