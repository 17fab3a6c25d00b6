#ifdef GL_ES
precision mediump float;
#endif

// One Kawase blur pass: the average of four diagonal taps, u_level + 0.5 texels away.
// The half texel lets linear filtering average four texels per tap.

varying vec4 v_color;
varying vec2 v_texCoords;

uniform sampler2D u_texture;
uniform vec2 u_resolution;
uniform int u_level;
uniform float u_brightnessOffset;

void main()
{
    vec2 offset = (float(u_level) + 0.5) / u_resolution;

    vec3 sum = texture2D(u_texture, v_texCoords + vec2(-offset.x,  offset.y)).rgb;
    sum     += texture2D(u_texture, v_texCoords + vec2( offset.x,  offset.y)).rgb;
    sum     += texture2D(u_texture, v_texCoords + vec2( offset.x, -offset.y)).rgb;
    sum     += texture2D(u_texture, v_texCoords + vec2(-offset.x, -offset.y)).rgb;

    gl_FragColor = vec4(clamp(sum * 0.25 + u_brightnessOffset, 0.0, 1.0), 1.0);
}
