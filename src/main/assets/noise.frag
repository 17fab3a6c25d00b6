#ifdef GL_ES
// the time and the hash need more than mediump gives
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif
#endif

// Distorts the image with two layers of smooth value noise that drift with u_timeScaled.
// u_scale sets the size of the noise features, u_border (the beat) zooms the image
// towards its centre. With u_pre_compute set, the noise lattice is read from the random
// texture on u_rand instead of being hashed per pixel.

varying vec4 v_color;
varying vec2 v_texCoords;

uniform sampler2D u_texture;
uniform sampler2D u_rand;
uniform int u_pre_compute;
uniform float u_scale;
uniform float u_border;
uniform float u_timeScaled;
uniform vec2 u_resolution;

const float RAND_SIZE = 256.0;
const float DISTORTION = 0.4;
const float BEAT_ZOOM = 0.2;

float hash(vec2 p)
{
    vec3 p3 = fract(vec3(p.xyx) * 0.1031);
    p3 += dot(p3, p3.yzx + 33.33);
    return fract((p3.x + p3.y) * p3.z);
}

float valueNoise(vec2 p)
{
    vec2 i = floor(p);
    vec2 f = fract(p);
    vec2 u = f * f * (3.0 - 2.0 * f);

    if (u_pre_compute == 1) {
        // linear filtering of the random texture interpolates the four lattice values
        return texture2D(u_rand, (i + u + 0.5) / RAND_SIZE).r;
    }

    float a = hash(i);
    float b = hash(i + vec2(1.0, 0.0));
    float c = hash(i + vec2(0.0, 1.0));
    float d = hash(i + vec2(1.0, 1.0));
    return mix(mix(a, b, u.x), mix(c, d, u.x), u.y);
}

float fbm(vec2 p)
{
    return 0.65 * valueNoise(p) + 0.35 * valueNoise(p * 2.03 + 17.0);
}

void main()
{
    vec2 centered = (v_texCoords - 0.5) * (1.0 - BEAT_ZOOM * clamp(u_border, 0.0, 1.0));

    float aspect = u_resolution.x / max(u_resolution.y, 1.0);
    vec2 p = vec2(centered.x * aspect, centered.y) * (2.0 * u_scale);

    float t = u_timeScaled;
    vec2 warp = vec2(fbm(p + vec2(t, 0.3 * t)),
                     fbm(p + vec2(5.2 - 0.4 * t, 1.3 + t)));

    vec2 coord = centered + 0.5 + (warp - 0.5) * DISTORTION;

    gl_FragColor = vec4(texture2D(u_texture, coord).rgb, 1.0);
}
