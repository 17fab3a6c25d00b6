#ifdef GL_ES
precision mediump float;
#endif

// Moves the previous frame (u_texture) a step towards the blurred album (u_targetTexture),
// so a new album fades in over several frames.

varying vec4 v_color;
varying vec2 v_texCoords;

uniform sampler2D u_texture;
uniform sampler2D u_targetTexture;

const float FADE_RATE = 0.08;
// at least one 8-bit step per frame, so the image reaches the target instead of stopping short
const float MIN_STEP = 1.0 / 255.0;

void main()
{
    vec3 current = texture2D(u_texture, v_texCoords).rgb;
    vec3 target = texture2D(u_targetTexture, v_texCoords).rgb;

    vec3 delta = target - current;
    vec3 stepSize = min(abs(delta), max(abs(delta) * FADE_RATE, vec3(MIN_STEP)));

    gl_FragColor = vec4(current + sign(delta) * stepSize, 1.0);
}
